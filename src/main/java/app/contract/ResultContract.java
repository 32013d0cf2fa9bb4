/*
 * Each instance delegates to one library contract, chosen by the kind fixed at construction.
 * createIntent and parseResult test the same kind, so a launcher registered with one instance
 * always gets the input and output shapes of one delegate. Inputs are cast without a check: an
 * Intent given to kind 3, or crop options given to any other kind, throws ClassCastException.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;

/**
 * Activity result contracts by kind: the default starts an activity for its result
 * (StartActivityForResult: Intent in, ActivityResult out); 3 is the image cropper
 * (CropImageContractOptions in, CropImageView.CropResult out).
 */
public final class ResultContract extends ActivityResultContract<Object, Object> {
    public final int kind;
    private final ActivityResultContracts.StartActivityForResult activityContract = new ActivityResultContracts.StartActivityForResult();
    private final CropImageContract cropContract = new CropImageContract();

    public ResultContract() {
        this(0);
    }

    /**
     * Any kind other than 3 behaves exactly like the default constructor's kind 0.
     */
    public ResultContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        if (kind == 3) {
            return cropContract.createIntent(context, (CropImageContractOptions) input);
        }
        return activityContract.createIntent(context, (Intent) input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        if (kind == 3) {
            return cropContract.parseResult(resultCode, intent);
        }
        return activityContract.parseResult(resultCode, intent);
    }
}
