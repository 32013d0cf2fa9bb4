/*
 * Marks a function returning R as a Kotlin Function; it adds no members.
 */
package lambda;

public interface Lambda<R> extends kotlin.Function<R> {
}
