/*
 * A bottom sheet offering camera, gallery or cancel, which hands capture and cropping to
 * PhotoPicker. Each successful choice dismisses the sheet; the camera path writes to a fixed
 * photo.jpg in the picture directory. The host activity must pass its onActivityResult to
 * activityResult, which starts a crop on the incoming image and returns the cropped file's Uri on
 * the later result. delPic then gathers the temporary and cropped files for deletion.
 */
package com.tordemex.passager.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.tordemex.passager.R;
import com.tordemex.passager.tools.PhotoPicker;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.SDUtils;
import com.tordemex.passager.util.StorageUtils;

import java.io.File;
import java.util.List;

public class DialogTakePic extends Dialog implements View.OnClickListener {
    private Button btnFromTake, btnFromAlbum, btnCancel;
    private Activity context;
    /**
     * Camera output target, kept so activityResult can crop it and delPic can delete it.
     */
    private File tempFile;
    /**
     * Crop output, given a new current-time name per crop; the file from the latest crop call is
     * what request code 3 returns.
     */
    private File copyFile;
    private final String PHOTO_FILE_NAME = "photo.jpg";
    private PhotoPicker photoPicker;

    public DialogTakePic(Activity context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_take_pic);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = GloabUtils.getScreenWidth(context);
        window.setAttributes(params);
         /*设置动画*/
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        btnFromTake = (Button) this.findViewById(R.id.btnFromTake);
        btnFromAlbum = (Button) this.findViewById(R.id.btnFromAlbum);
        btnCancel = (Button) this.findViewById(R.id.btnCancel);
        btnFromTake.setOnClickListener(this);
        btnFromAlbum.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        photoPicker = new PhotoPicker(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFromTake:
                if (SDUtils.hasSdcard()) {
                    // Without a card the sheet stays open and only a toast is shown.
                    tempFile = SDUtils.getFile(SDUtils.getPath(StorageUtils.getPicturePath(context)) + File.separator + PHOTO_FILE_NAME);
                    photoPicker.camera(tempFile);//获取相片
                    dismiss();
                }else{
                    GloabUtils.showGlobalToast("未检测到内存卡，无法拍照");
                }
                break;
            case R.id.btnFromAlbum:
                photoPicker.gallery();//获取相片
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    /**
     * 在activity的onActivityResult中调用，裁剪完成后返回图片的Uri，否则返回null
     */
    public Uri activityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        try {
            // Code 1 with RESULT_OK crops the camera file into a fresh copyFile only when that
            // file already exists, otherwise it returns null. Code 2 crops the picked image's Uri.
            // Both leave uri null, since the crop's result arrives in a later call.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                copyFile = SDUtils.getFile(SDUtils.getPath(StorageUtils.getPicturePath(context)) + File.separator + System.currentTimeMillis() + ".jpg");
                if (copyFile.isFile() && copyFile.exists()) {
                    try {
                        photoPicker.crop(Uri.fromFile(tempFile), Uri.fromFile(copyFile), 1, 1, 300, 300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    return null;
                }
            } else if (requestCode == 2 && null != data) {
                copyFile = SDUtils.getFile(SDUtils.getPath(StorageUtils.getPicturePath(context)) + File.separator + System.currentTimeMillis() + ".jpg");
                photoPicker.crop(data.getData(), Uri.fromFile(copyFile), 1, 1, 300, 300);
            } else if (requestCode == 3 && null != data) {
                // Code 3 returns the Uri of copyFile as set by the earlier call; any other code,
                // or null data, yields null.
                uri = Uri.fromFile(copyFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 清理无用资源
     */
    public void delPic(List<Uri> images) {
        // Adds to the caller's list, so it must be mutable; only files that still exist are added.
        if (null != tempFile && tempFile.exists()) {
            images.add(Uri.fromFile(tempFile));
        }
        if (null != copyFile && copyFile.exists()) {
            images.add(Uri.fromFile(copyFile));
        }
        PhotoPicker.delFile(images);
    }
}
