/*
 * Opens a full-screen crop editor for a picture file and reports the result to the listener: the
 * cropped image converted by PassengerUtils.toDataUri, or "cancel". The picture is decoded, scaled
 * to 1080 pixels wide, turned to match its EXIF orientation, and limited to a 960:720 frame unless
 * freeform is set. listener must be non-null, because every path calls it without a check. Any
 * failure during setup reports "cancel" and shows a toast instead of the editor.
 */
package nl.syvemex.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.edmodo.cropper.CropImageView;

import java.io.File;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.utils.PassengerUtils;

import timber.log.Timber;

public abstract class CropDialogs {


    public static void showCropDialog(final Context context, String picture, boolean freeform, final StringSelectionListener listener) {

        try {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.crop_dialog);
            final CropImageView imageView = dialog.findViewById(R.id.CropImageView);
            Button rotateButton = dialog.findViewById(R.id.rotate);
            Button okButton = dialog.findViewById(R.id.crop);
            Button cancelButton = dialog.findViewById(R.id.cancel);

            // Any path naming one of these two fixed file names is replaced by that file in the
            // app's external files directory, whatever folder the given path points to.
            if (picture.contains("profile.jpg")) {
                picture = new File(context.getExternalFilesDir(null), "profile.jpg").getAbsolutePath();
            } else if (picture.contains("pic.jpg")) {
                picture = new File(context.getExternalFilesDir(null), "pic.jpg").getAbsolutePath();
            }
            // decodeFile gives null for an unreadable file. The getWidth call below then throws,
            // and the outer catch reports "cancel".
            final Bitmap bitmap = BitmapFactory.decodeFile(picture);

            String orientString;
            try {
                // A missing orientation tag, or an EXIF read that throws, both fall back to "1",
                // so the rotation step below is skipped.
                ExifInterface exif = new ExifInterface(picture);
                orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                // no orientation tag: treat the picture as upright
                if (orientString == null) {
                    orientString = "1";
                }

            } catch (Exception e) {
                Timber.tag("psngr.ui").d(e, "ERROR CropDialog.exifInterface");
                orientString = "1";
            }

            // Only landscape bitmaps with an EXIF orientation other than 1 are turned. Orientation 6
            // gets 90, 3 gets 180, and every other such value gets 270.
            boolean needRotate = bitmap.getWidth() > bitmap.getHeight() && !orientString.contentEquals("1");

            // Height that keeps the aspect ratio at a fixed width of 1080. Example: a 4000×3000
            // bitmap gives 3000 / 4000 × 1080 = 810.
            int nh = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * 1080.0F);

            // Narrower pictures are scaled up to 1080 wide, and wider ones are scaled down.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 1080, nh, true);

            if (!freeform) {
                // A 960:720 frame is 4:3. It takes effect only together with
                // setFixedAspectRatio(true) below.
                imageView.setAspectRatio(960, 720);
            }
            imageView.setImageBitmap(scaled);
            if (needRotate) {
                // The rotation is applied after the bitmap is set, so the crop view turns the
                // image it already holds.
                imageView.rotateImage(orientString.contentEquals("6") ? 90 : orientString.contentEquals("3") ? 180 : 270);
            }

            imageView.setFixedAspectRatio(!freeform);
            // picture is reassigned above, so the click handler needs a final copy to capture.
            final String finalPicture = picture;
            rotateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each press turns the image a further 90 degrees, on top of any EXIF
                    // rotation.
                    imageView.rotateImage(90);
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Bitmap cropImage = imageView.getCroppedImage();
                        String newPicture = PassengerUtils.toDataUri(cropImage, finalPicture);
                        listener.onStringSelected(newPicture);
                        dialog.dismiss();
                    } catch (Exception e) {
                        Timber.tag("psngr.ui").d(e, "ERROR CropDialog.getCroppedImage");
                        AlertDialogs.showOneButtonDialog(context, context.getString(R.string.Error), e.getMessage(), context.getString(R.string.OK), null, new StringSelectionListener() {
                            @Override
                            public void onStringSelected(String path) {
                                listener.onStringSelected("cancel");
                                dialog.dismiss();

                            }
                        });
                    }


                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStringSelected("cancel");
                    dialog.dismiss();

                }
            });

            dialog.show();
        } catch (Exception e) {
            Timber.tag("psngr.ui").d(e, "ERROR CropDialog.show");

            listener.onStringSelected("cancel");
            // The user sees this toast after the listener has already received "cancel".
            Toast.makeText(context, "Picture must be on local memory!!", Toast.LENGTH_SHORT).show();
        }
    }
}
