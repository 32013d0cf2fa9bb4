package installations;

/**
 * The installation-id source a RequestCallback of kind 4 holds, with its listener map.
 */
public interface InstallationIdSource {
}
