/*
 * Shows one large image, either a profile picture, a cover photo or a vehicle photo as chosen by
 * the "type" extra, and lets the user replace it from the gallery or camera, or delete a vehicle
 * photo. onCreate loads the current image with Picasso. The change button opens an options panel
 * whose buttons start the gallery picker (request 100) or the camera (request 200); gallery
 * permission is asked under request code 1, and pendingAction records what to resume once it is
 * granted. onActivityResult hands either the camera URI or a cache copy of the gallery image to
 * the crop dialog, whose callback onImageSelected sends vehicle photos through
 * updateVehicleWithPhoto and other types through SocialService. A successful vehicle upload, and
 * every vehicle delete response, marks vehicles as changed in preferences and finishes the
 * activity.
 */
package nl.syvemex.passenger.activities;

import nl.syvemex.passenger.utils.ApiRequests;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.CropDialogs;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.model.vehicle.Vehicle;
import nl.syvemex.passenger.services.SocialService;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class PSImageBig extends PermissionActivity {

    /**
     * These view fields are filled by PSImageBig_ViewBinding when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @BindView(R.id.avatar_photo)
    ImageView avatar;

    @BindView(R.id.library_photo)
    TextView library;

    @BindView(R.id.camera_photo)
    TextView camera;

    @BindView(R.id.delete_photo)
    TextView deletePhoto;

    @BindView(R.id.cancel_camera)
    TextView cancelCamera;

    @BindView(R.id.camera_title)
    TextView cameraTitle;

    @BindView(R.id.title_textview)
    LetterSpacingTextView title;

    @BindView(R.id.loader_container)
    AnimatedImageView loader;

    @BindView(R.id.camera_container)
    RelativeLayout cameraContainer;

    @BindView(R.id.shadow)
    public TextView shadow;

    /**
     * Set by onImageSelected from the crop result and read by updateVehicleWithPhoto as the file
     * to upload.
     */
    String imagePath = null;
    /**
     * Compared against "vehicle", "background" and "profile"; any value other than "vehicle" is
     * posted through SocialService in onImageSelected.
     */
    private String type;
    /**
     * Read from the "userVehicleID" extra only when type is "vehicle", and used to look the
     * vehicle up in the thread's Realm.
     */
    Integer userVehicleId;
    /**
     * Taken from the "id" extra with Bundle.getInt, which gives 0 when the key is missing, and
     * passed as the first argument of updateVehicle.
     */
    private Integer photoId;
    /**
     * Passed to the crop dialog each time it opens; onCreate sets it to false for vehicles.
     */
    Boolean uploadEnabled = true;

    // Track which action was requested
    int pendingAction = 0;

    // ---------------------------------------------------------------------
    // Helper to create a temporary file from content URI (non-destructive)
    // ---------------------------------------------------------------------
    private String createTempImageFromUri(Context context, Uri uri) throws IOException {
        // The picked content is copied into a temp file in the app cache so the crop dialog and
        // upload work on a plain file path; a null URI or an unopenable stream returns null, which
        // onActivityResult reports with a toast.
        if (uri == null) {
            Timber.e("Content URI is null, cannot create temp file.");
            return null;
        }

        File tempFile = null;
        InputStream in = null;
        OutputStream out = null;

        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                Timber.e("Failed to open InputStream for URI: %s", uri.toString());
                return null;
            }

            // createTempFile puts random digits between this prefix and the suffix, so two picks
            // in the same second still get different files.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = "TEMP_IMG_" + timeStamp + "_";

            // getFileExtension returns a bare extension such as "png", so a dot is added here;
            // null or empty (for example a display name ending in a dot) falls back to ".jpg".
            String fileExtension = getFileExtension(context, uri);
            if (fileExtension == null || fileExtension.isEmpty()) {
                fileExtension = ".jpg";
            }
            if (!fileExtension.startsWith(".")) {
                fileExtension = "." + fileExtension;
            }

            File storageDir = context.getCacheDir();
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }

            tempFile = File.createTempFile(imageFileName, fileExtension, storageDir);
            out = new FileOutputStream(tempFile);

            // Streams in 4096-byte chunks until read returns -1, so the whole image is never held
            // in memory at once.
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();

            Timber.d("Successfully copied content from URI '%s' to temp file: %s", uri.toString(), tempFile.getAbsolutePath());
            return tempFile.getAbsolutePath();

        } catch (IOException e) {
            Timber.e(e, "IOException while creating temp file from URI: %s", uri.toString());
            // The partial file is removed so a failed copy leaves nothing in the cache, and the
            // exception is rethrown so onActivityResult can show its message.
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ex) {
                Timber.e(ex, "Error closing streams in createTempImageFileFromUri");
            }
        }
    }

    /**
     * Tries the MIME type first ("image/png" gives "png"), then falls back to the text after the
     * last dot of the display name ("photo.heic" gives "heic"); returns null when neither source
     * yields anything.
     */
    private String getFileExtension(Context context, Uri uri) {
        String extension = null;
        ContentResolver contentResolver = context.getContentResolver();
        String mimeType = contentResolver.getType(uri);
        if (mimeType != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(mimeType);
        }
        if (extension == null || extension.isEmpty()) {
            android.database.Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                    if (columnIndex != -1) {
                        String displayName = cursor.getString(columnIndex);
                        if (displayName != null) {
                            int dotIndex = displayName.lastIndexOf('.');
                            if (dotIndex >= 0) extension = displayName.substring(dotIndex + 1);
                        }
                    }
                }
            } catch (Exception e) {
                // Query failures are only logged; extension stays null and the caller defaults to
                // ".jpg".
                Timber.w(e, "Error querying display name for URI: %s", uri.toString());
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return extension;
    }

    /**
     * From Android 13 (TIRAMISU) image access is granted through READ_MEDIA_IMAGES instead of the
     * general storage read permission.
     */
    private String[] getGalleryPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    /**
     * Request code 1 is the one the gallery permission requests in this class use. Only the first
     * result is checked, and pendingAction decides whether to reopen the options panel (0), the
     * picker (1) or the camera (2); a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (pendingAction) {
                    case 0: showPhotoOptions(); break;
                    case 1: launchGalleryPicker(); break;
                    case 2: launchCamera(); break;
                }
            }
        }
    }

    @OnClick(R.id.back_button)
    public void backPressed() { finish(); }

    /**
     * Records action 1 so a later permission grant reopens the picker, then opens it at once.
     */
    @OnClick(R.id.gallery)
    public void selectGallery() { 
        pendingAction = 1;
        launchGalleryPicker(); 
    }

    /**
     * The picked image comes back to onActivityResult under request code 100.
     */
    public void launchGalleryPicker() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*"); // Only allow image types
        startActivityForResult(galleryIntent, 100);
    }

    @OnClick(R.id.snap_photo)
    public void snapPhoto() { 
        pendingAction = 2;
        launchCamera(); 
    }

    /**
     * The camera writes into the fixed profile.jpg in the app's external files dir, so each
     * capture overwrites the last. The FileProvider URI is kept in the static AppState.resultUri
     * so onActivityResult can hand the same file to the crop dialog.
     */
    public void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Context context = PSApplicationClass.getInstance().getApplicationContext();

        // File that will receive the captured image
        File capturedImageFile = new File(context.getExternalFilesDir(null), "profile.jpg");

        // Create a FileProvider URI for the file
        AppState.resultUri = FileProvider.getUriForFile(this,
                "nl.syvemex.passenger.provider",
                capturedImageFile);

        // Set the Uri as the output for the camera intent
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppState.resultUri);

        // Request code 200 marks the camera branch in onActivityResult.
        startActivityForResult(cameraIntent, 200);
    }

    @OnClick(R.id.action_change)
    public void onChangePressed() {
        pendingAction = 0;
        showPhotoOptions();
    }

    /**
     * Handles the server reply to deleteVehiclePhoto. Every path hides the loader, flags vehicles
     * as changed and finishes; only a valid response also saves the returned vehicle to the
     * database and sets the confirmation string on userToken.
     */
    private void onVehiclePhotoDeleted(JSONObject response, VolleyError error, String emails) {
        loader.setVisibility(View.GONE);
        if (PassengerUtils.isValidResponse(response)) {
            try {
                JSONObject userVehicleJson = response.getJSONObject("user_vehicle");

                // The nested vehicle is read only when present and non-null, because getJSONObject
                // throws on a missing or null key.
                if (userVehicleJson.has("vehicle") && !userVehicleJson.isNull("vehicle")) {
                    JSONObject vehicleJson = userVehicleJson.getJSONObject("vehicle");
                    Vehicle vehicle = JsonUtil.<Vehicle>parseJson(vehicleJson.toString(), Vehicle.class);
                    vehicle.set_class(vehicleJson.getString("class"));
                }

                UserVehicle.saveInDBVehicle(this, response);
                PSApplicationClass.getInstance().userToken = getString(R.string.confirmation_saved);
                PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(this, true);
                finish();
            } catch (Exception e) {
                Timber.tag("psngr.vehicle").e(e, "ERROR delete vehicle photo response");
                PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(this, true);
                finish();
            }
        } else {
            PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(this, true);
            finish();
        }
    }

    /**
     * When no vehicle with userVehicleId is found nothing is sent, but the thread Realm is still
     * closed.
     */
    private void onDeletePhotoPressed(View v) {
        UserVehicle userVehicle = UserVehicle.getUserVehicleByID(RealmManager.getThreadRealm(), userVehicleId);
        if (userVehicle != null) {
            loader.setVisibility(View.VISIBLE);
            PassengerUtils.collapseAndSwap(cameraContainer, shadow, null, null);
            shadow.setVisibility(View.GONE);
            userVehicle.deleteVehiclePhoto(this, this::onVehiclePhotoDeleted);
        }
        RealmManager.closeForCurrentThread();
    }

    private void onCancelCameraPressed(View v) {
        PassengerUtils.collapseAndSwap(cameraContainer, shadow, null, null);
        shadow.setVisibility(View.GONE);
    }

    private void onCameraPressed(View v) {
        PassengerUtils.collapseAndSwap(cameraContainer, shadow, null, null);
        shadow.setVisibility(View.GONE);
        launchCamera();
    }

    /**
     * On a valid response the new image path is written to Realm inside a transaction, then shown;
     * a failed upload keeps the activity open with a toast so the user can try again.
     */
    private void onVehiclePhotoUploaded(UserVehicle userVehicle, JSONObject response, VolleyError error, String emails) {
        if (PassengerUtils.isValidResponse(response)) {
            loader.setVisibility(View.GONE);
            Realm realm = RealmManager.getThreadRealm();
            realm.executeTransaction(new VehiclePhotoUpdater(this, userVehicle, response));

            String finalImagePath = userVehicle.getImage();
            // Relative paths from the server are prefixed with the API host, e.g. "/img/car.jpg"
            // becomes apiHost + "/img/car.jpg"; full URLs are used as they are.
            if (!finalImagePath.contains("http")) {
                finalImagePath = ApiRequests.apiHost + finalImagePath;
            }

            Picasso.with(this)
                    .load(finalImagePath)
                    .error(2131231583)
                    .into(avatar);

            PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(this, true);
            PSApplicationClass.getInstance().userToken = getString(R.string.confirmation_saved);

            finish();
        } else {
            loader.setVisibility(View.GONE);
            Toast.makeText(this, "Failed to upload image.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collapses the panel, then launches the picker only if every gallery permission is held.
     * Otherwise it stores action 1 and requests permission, showing an explanation dialog first
     * when the system asks for one; the grant returns through onRequestPermissionsResult.
     */
    private void onLibraryPressed(View view) {
        PassengerUtils.collapseAndSwap(cameraContainer, shadow, null, null);
        shadow.setVisibility(View.GONE);
        String[] galleryPermissions = getGalleryPermissions();
        boolean hasPermission = true;
        for (String permission : galleryPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }
    
        if (!hasPermission) {
            pendingAction = 1;
            boolean shouldShowRationale = false;
            for (String permission : galleryPermissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    shouldShowRationale = true;
                    break;
                }
            }
            if (shouldShowRationale) {
                new AlertDialog.Builder(this)
                        .setTitle("Permission Needed")
                        .setMessage("Psngr needs access to your gallery to select an image.")
                        .setPositiveButton("OK", (dialog, which) -> requestGalleryPermission(galleryPermissions, dialog, which))
                        .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, galleryPermissions, 1);
            }
            return;
        }
        launchGalleryPicker();
    }
    
    /**
     * The dialog and which parameters are unused; they match the dialog click callback so the
     * method can be passed as its lambda.
     */
    private void requestGalleryPermission(String[] galleryPermissions, DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this, galleryPermissions, 1);
    }

    /**
     * Resends the vehicle's current beacon, class, country and license together with the new
     * imagePath. classId is null when the vehicle has no class, and the Realm is closed right
     * after the request is issued.
     */
    public void updateVehicleWithPhoto() {
        Realm realm = RealmManager.getThreadRealm();
        UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
        Integer classId;

        if (userVehicle.getVclass() != null) {
            classId = userVehicle.getVclass().getId();
        } else {
            classId = null;
        }
        loader.setVisibility(View.VISIBLE);
        userVehicle.updateVehicle(this,
                photoId,
                null,
                userVehicle.getBeacon(),
                classId,
                userVehicle.getCountry(),
                userVehicle.getLicense(),
                null,
                imagePath,
                null,
                (response, error, tag) -> onVehiclePhotoUploaded(userVehicle, response, error, tag));
        RealmManager.closeForCurrentThread();
    }

    /**
     * The crop dialog passes "cancel" when nothing was chosen. Otherwise vehicle photos are
     * uploaded as a file path, and other types are decoded to a bitmap and posted as a data URI
     * with the type. The change button and avatar are then shown and the placeholder hidden,
     * undoing onCreate's no-image layout.
     */
    public void onImageSelected(String imagePath) {
        if (!imagePath.contentEquals("cancel")) {
            this.imagePath = imagePath;
            if (type.contentEquals("vehicle")) updateVehicleWithPhoto();
            else SocialService.getInstance().postDataToServer(PassengerUtils.toDataUri(android.graphics.BitmapFactory.decodeFile(this.imagePath), this.imagePath), type, loader, this, avatar);
            findViewById(R.id.action_change).setVisibility(View.VISIBLE);
            findViewById(R.id.vehicle_placeholder).setVisibility(View.INVISIBLE);
            avatar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call reattaches all four panel listeners, replacing the earlier ones; the shadow is
     * shown from the expand callback.
     */
    public void showPhotoOptions() {
            PassengerUtils.expandAndSwap(cameraContainer, shadow, null, new StringSelectionListener() {
                @Override
                public void onStringSelected(String selectValue) { shadow.setVisibility(View.VISIBLE); }
            });
            cancelCamera.setOnClickListener(this::onCancelCameraPressed);
            camera.setOnClickListener(this::onCameraPressed);
            library.setOnClickListener(this::onLibraryPressed);
            deletePhoto.setOnClickListener(this::onDeletePhotoPressed);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) { // Camera
                // If the static URI is null, the same profile.jpg URI that launchCamera builds is
                // rebuilt so the crop dialog still finds the capture. Camera results reach the
                // dialog as a URI string and gallery results as a file path.
                if (AppState.resultUri == null) {
                    AppState.resultUri = FileProvider.getUriForFile(this,
                            "nl.syvemex.passenger.provider",
                            new File(PSApplicationClass.getInstance().getApplicationContext().getExternalFilesDir(null), "profile.jpg"));
                }
                CropDialogs.showCropDialog(this, AppState.resultUri.toString(), uploadEnabled, this::onImageSelected);
            } else if (requestCode == 100) { // Gallery
                // A gallery result without data is dropped silently.
                if (data != null) {
                    Uri contentUri = data.getData();
                    if (contentUri != null) Timber.d("Selected image URI from gallery: %s", contentUri.toString());
                    try {
                        String tempImagePath = createTempImageFromUri(this, contentUri);
                        if (tempImagePath != null) {
                            Timber.d("Copied selected image to temporary file: %s", tempImagePath);
                            CropDialogs.showCropDialog(this, tempImagePath, uploadEnabled, this::onImageSelected);
                        } else {
                            Toast.makeText(this, "Failed to process selected image.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        Timber.e(e, "Error creating temp file from URI");
                        Toast.makeText(this, "Error processing image: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Locks the screen to portrait, then configures itself from the extras. With no "image" extra
     * the placeholder is shown instead of the avatar. Vehicle images get the API host only when
     * relative, while other types always get it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_big);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            photoId = b.getInt("id");
            type = b.getString("type");


            if (!b.containsKey("image")) {
                findViewById(R.id.action_change).setVisibility(View.INVISIBLE);
                findViewById(R.id.vehicle_placeholder).setVisibility(View.VISIBLE);
                avatar.setVisibility(View.GONE);
            } else {
                String image = b.getString("image");
                if (type != null && type.contentEquals("vehicle")) {
                    if (!image.contains("http")) image = ApiRequests.apiHost + image;
                    Picasso.with(this).load(image).error(2131231359).into(avatar);
                } else {
                    Picasso.with(this).load(ApiRequests.apiHost + image).error(2131231583).into(avatar);
                }
            }

            if (type.contentEquals("background"))
                title.setText(getString(R.string.settings_profile_coverphoto_title).toUpperCase());
            else if (type.contentEquals("profile"))
                title.setText(getString(R.string.settings_profile_profileimage_title).toUpperCase());
            title.setLetterSpacing(5);

            // For vehicles the title is replaced by the vehicle's name, uploadEnabled is turned
            // off and, for a bicycle class, the class picture is set.
            if (type != null && type.contentEquals("vehicle")) {
                uploadEnabled = false;
                userVehicleId = b.getInt("userVehicleID");
                UserVehicle vehicle = UserVehicle.getUserVehicleByID(RealmManager.getThreadRealm(), userVehicleId);
                title.setText(vehicle.name(PSImageBig.this, true).toUpperCase());
                if (vehicle.getVclass() != null && vehicle.getVclass().isBicycle())
                    UserVehicle.setVehicleClassPic(PSImageBig.this, vehicle.getVclass().getId(), (ImageView) findViewById(R.id.picture));
                RealmManager.closeForCurrentThread();
            }
        }
    }

    /**
     * recreate rebuilds the activity, and the new configuration is then applied to the base
     * context.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }
}
