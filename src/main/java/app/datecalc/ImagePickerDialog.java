/*
 * Shows a title-less, cancelable dialog sized to nine tenths of the screen, with a camera image
 * and a gallery image, and reports which one is tapped. The listener is the Context given to the
 * constructor, cast to ImageSourceListener, so that context must implement the interface or
 * construction throws ClassCastException.
 */
package app.datecalc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalnoto.vaddi.R;

public class ImagePickerDialog {
    public ImageSourceListener listener;

    public ImagePickerDialog(Context context) {
        listener = (ImageSourceListener) context;
    }

    public void showImagePicker(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_select_image);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Both sides are scaled and then truncated to int, e.g. a 1080 by 2340 pixel display gives
        // a 972 by 2106 dialog.
        int height = (int) (displaymetrics.heightPixels * 0.9F);
        int width = (int) (displaymetrics.widthPixels * 0.9F);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting; only width and
        // height are replaced.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        dialog.getWindow().setAttributes(lp);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        ImageView imge_camera = dialog.findViewById(R.id.imge_camera);
        ImageView imge_gallery = dialog.findViewById(R.id.imge_gallery);
        // The listener is called before dismiss(), so it runs while the dialog is still showing.
        imge_camera.setOnClickListener(view -> {
            listener.onCameraSelected();
            dialog.dismiss();
        });
        imge_gallery.setOnClickListener(view -> {
            listener.onGallerySelected();
            dialog.dismiss();
        });
        dialog.show();
    }


    public interface ImageSourceListener {
        void onCameraSelected();

        void onGallerySelected();
    }


}
