/*
 * Collects two signatures, each either drawn on a signature pad or replaced by a camera photo, and
 * hands both to SignatureLoadPresenter for saving. Each slot has a signed flag (set by its pad
 * listener) and an imgList array whose index 0 holds the photo's file name. The save button is
 * enabled from the pad listeners and from onActivityResult whenever that combined state is
 * complete enough. A photo capture gets a file path from the presenter through a callback into
 * currentPhotoPath, gives the camera a FileProvider URI, and on RESULT_OK records the file name in
 * the slot. Cancelling asks the presenter first, then deletes both slots' photo files and
 * finishes.
 */
package com.dorlevia.soc_epod.view.close.signature.load

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.background_sync.loader_sync.LoaderServiceBackground
import com.dorlevia.soc_epod.database.entity.closejob.CloseLoadPoJo
import com.dorlevia.soc_epod.util.ObjectFunction
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.activity_signature_load.*

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class SignatureLoadActivity : AppCompatActivity() {
    private lateinit var mSignatureLoadPresenter: SignatureLoadPresenter
    /**
     * Path of the file handed to the camera, set by the createImageFile callback; one field serves
     * both slots, so it always holds the most recent capture's path and is read for request code
     * 1001 or 1002 alike.
     */
    var currentPhotoPath: String? = null
    /**
     * True once pad 1 reports a stroke; reset to false by the take-photo and clear buttons for
     * slot 1.
     */
    @JvmField
    var isSigNatured01: Boolean = false
    @JvmField
    var isSigNatured02: Boolean = false
    /**
     * Parsed from currentPhotoPath when a slot 1 capture returns; imageUri02 does the same for
     * slot 2.
     */
    var imageUri: Uri? = null
    var imageUri02: Uri? = null

    /**
     * Rebuilt to hold just the latest photo's file name on each successful capture for its slot.
     */
    var listImg: ArrayList<String> = ArrayList()
    var listImg02: ArrayList<String> = ArrayList()

    /**
     * Only index 0 is used: the photo's file name under the Signature external files dir, or null
     * when the slot has no photo. Slots are reset by assigning a fresh null array rather than
     * clearing index 0.
     */
    var imgList01 = arrayOfNulls<String>(2)
    var imgList02 = arrayOfNulls<String>(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ObjectFunction.setLang(this)
        setContentView(R.layout.activity_signature_load)
        mSignatureLoadPresenter = SignatureLoadPresenter()
        onClick()
        onSigned()
        // Restored after the listeners are registered; that is fine because the listeners read
        // these fields when an event fires, not when they are set. The keys are always written by
        // onSaveInstanceState, which backs the !!.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath")
            imgList01 = savedInstanceState.getStringArray("imgList01")!!
            imgList02 = savedInstanceState.getStringArray("imgList02")!!
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Kept for a recreate while the camera is in front: the file it writes and the slots' photos
        outState.putString("currentPhotoPath", currentPhotoPath)
        outState.putStringArray("imgList01", imgList01)
        outState.putStringArray("imgList02", imgList02)
    }

    /**
     * Save-enable rule used here: both pads signed, or at least one pad signed while at least one
     * slot holds a photo. Example: pad 1 drawn and slot 2 photographed gives
     * (true||false)&&(null!=null||name!=null), so save is enabled.
     */
    private fun onSigned() {
        sigPad_1.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {

            }

            override fun onSigned() {
                isSigNatured01 = true
                // Example: only pad 1 drawn and no photos gives false||(true&&false), so save
                // stays disabled until pad 2 is drawn or a photo is taken.
                if ((isSigNatured01 && isSigNatured02) || ((isSigNatured01 || isSigNatured02) &&
                            (imgList01[0] != null || imgList02[0] != null))
                ) {
                    btn_save.setBackgroundResource(R.drawable.btn_ripple_primary)
                    btn_save.isEnabled = true
                }
            }

            // Clearing either pad disables save without checking the other slot, so the user must
            // sign or photograph again to re-enable it.
            override fun onClear() {
                btn_save.setBackgroundResource(R.drawable.bg_sign_disable)
                btn_save.isEnabled = false
            }
        })
        sigPad_2.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {

            }

            override fun onSigned() {
                isSigNatured02 = true
                if ((isSigNatured01 && isSigNatured02) || ((isSigNatured01 || isSigNatured02) &&
                            (imgList01[0] != null || imgList02[0] != null))
                ) {
                    btn_save.setBackgroundResource(R.drawable.btn_ripple_primary)
                    btn_save.isEnabled = true
                }
            }

            override fun onClear() {
                btn_save.isEnabled = false
                btn_save.setBackgroundResource(R.drawable.bg_sign_disable)
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun onClick() {
        // The stored list under "MyObject" is read and deserialized by Gson once, when the
        // listeners are set up, so the save click always sends this snapshot.
        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val gson = Gson()
        val json = sharedPreference.getString("MyObject", "")
        val type = object : TypeToken<ArrayList<CloseLoadPoJo>>() {}.type
        val listLocal: ArrayList<CloseLoadPoJo> = gson.fromJson(json, type)
        btn_save.setOnClickListener {
            ObjectFunction.alphaBtn(this, btn_save)
            // Bitmaps are taken from both pads whatever the flags say; the presenter receives the
            // flags and file names to tell drawn slots from photographed ones.
            val bitmap = sigPad_1.signatureBitmap
            val bitmap1 = sigPad_2.signatureBitmap
            // imgList01[0].toString() turns an empty slot into the string "null", not a null
            // reference.
            mSignatureLoadPresenter.saveSigned(this,this,bitmap,
                bitmap1,isSigNatured01,isSigNatured02,imgList01[0].toString(),imgList02[0].toString()
                ,listLocal,object :SignatureLoadPresenter.Contract.CancelSign{
                    // On success the screen closes, shows a toast and starts
                    // LoaderServiceBackground; on failure nothing is shown.
                    override fun response(success: Boolean, message: String) {
                        if (success){
                            finish()
                            overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out)
                            Toasty.success(this@SignatureLoadActivity,getString(R.string.signature_has_been_saved),Toast.LENGTH_SHORT).show()
                            startService(Intent(this@SignatureLoadActivity, LoaderServiceBackground::class.java))
                        }
                    }
                })
        }
        btnTakePhoto.setOnClickListener {
            ObjectFunction.alphaLayout(this, btnTakePhoto)
            // Any earlier slot 1 photo is deleted before a new capture; with an empty slot the
            // path ends in "null" and delete simply returns false when no such file exists.
            val filePath = File(
                "${getExternalFilesDir("Signature")}/"
                        + imgList01[0]
            )
            filePath.delete()
            imgList01 = arrayOfNulls(2)
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The pad is cleared and its flag reset, so slot 1 counts as unsigned until the new
            // photo comes back.
            sigPad_1.clear()
            isSigNatured01 = false
            // With no camera app the click does nothing more, though the old photo and pad content
            // are already gone.
            if (takePictureIntent.resolveActivity(packageManager) != null) {
                var photoFile: File? = null
                try {
                    // createImageFile reports the path through the callback; an IOException leaves
                    // photoFile null, so no camera is launched.
                    photoFile = mSignatureLoadPresenter.createImageFile(this,object : SignatureLoadPresenter.Contract.Path{
                        override fun response(path: String) {
                            currentPhotoPath = path
                        }
                    })
                } catch (ex: IOException) {
                }
                if (photoFile != null) {
                    // The authority must match the FileProvider entry in the manifest; the camera
                    // writes the full image into photoFile, and request code 1001 routes the
                    // result to slot 1.
                    val photoUri = FileProvider.getUriForFile(
                        this,
                        "com.dorlevia.soc_epod.provider",
                        photoFile
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    startActivityForResult(takePictureIntent, 1001)
                }
            }
        }
        // Empties slot 1 entirely: pad strokes, flag, photo file and preview, and shows the pad
        // again. The save button is not touched here.
        btnClear.setOnClickListener {
            ObjectFunction.alphaLayout(this, btnClear)
            sigPad_1.clear()
            isSigNatured01 = false
            val filePath = File(
                "${getExternalFilesDir("Signature")}/"
                        + imgList01[0]
            )
            filePath.delete()
            imgList01 = arrayOfNulls(2)
            imgSign01.setImageBitmap(null)
            imgSign01.visibility = View.GONE
            sigPad_1.visibility = View.VISIBLE
        }

        // Same flow as slot 1, using imgList02, sigPad_2 and request code 1002.
        btnTakePhoto02.setOnClickListener {
            ObjectFunction.alphaLayout(this, btnTakePhoto02)
            val filePath = File(
                "${getExternalFilesDir("Signature")}/"
                        + imgList02[0]
            )
            filePath.delete()
            imgList02 = arrayOfNulls(2)

            val takePictureIntent02 = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            sigPad_2.clear()
            isSigNatured02 = false
            if (takePictureIntent02.resolveActivity(packageManager) != null) {
                var photoFile: File? = null
                try {
                    photoFile = mSignatureLoadPresenter.createImageFile(this,object : SignatureLoadPresenter.Contract.Path{
                        override fun response(path: String) {
                            currentPhotoPath = path
                        }
                    })
                } catch (ex: IOException) {
                }
                if (photoFile != null) {
                    val photoUri = FileProvider.getUriForFile(
                        this,
                        "com.dorlevia.soc_epod.provider",
                        photoFile!!
                    )
                    takePictureIntent02.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    startActivityForResult(takePictureIntent02, 1002)
                }
            }
        }

        // Same reset as btnClear, applied to slot 2.
        btnClear02.setOnClickListener {
            ObjectFunction.alphaLayout(this, btnClear02)
            sigPad_2.clear()
            isSigNatured02 = false
            val filePath = File(
                "${getExternalFilesDir("Signature")}/"
                        + imgList02[0]
            )
            filePath.delete()
            imgList02 = arrayOfNulls(2)
            imgSign02.setImageBitmap(null)
            imgSign02.visibility = View.GONE
            sigPad_2.visibility = View.VISIBLE
        }

        // The back arrow, the cancel button and the system back key all go through cancelSigned;
        // success deletes both photos and finishes, failure shows the presenter's message.
        imgBack_signature.setOnClickListener {
            ObjectFunction.alphaImg(this, imgBack_signature)
            mSignatureLoadPresenter.cancelSigned(this,this,object :SignatureLoadPresenter.Contract.CancelSign{
                override fun response(success: Boolean, message: String) {
                    if (success){
                        deleteImgAndBack()
                    }else{
                        Toasty.error(applicationContext,message,Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }

        btn_back_or_cancel.setOnClickListener {
            ObjectFunction.alphaBtn(this, btn_back_or_cancel)
            mSignatureLoadPresenter.cancelSigned(this,this,object :SignatureLoadPresenter.Contract.CancelSign{
                override fun response(success: Boolean, message: String) {
                    if (success){
                        deleteImgAndBack()
                    }else{
                        Toasty.error(applicationContext,message,Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    /**
     * Removes both slots' photo files by rebuilding their paths from the stored names, resets both
     * slots and closes the screen.
     */
    fun deleteImgAndBack(){
        val filePath = File(
            "${getExternalFilesDir("Signature")}/"
                    + imgList01[0]
        )
        filePath.delete()
        imgList01 = arrayOfNulls(2)

        val filePath02 = File(
            "${getExternalFilesDir("Signature")}/"
                    + imgList02[0]
        )
        filePath02.delete()
        imgList02 = arrayOfNulls(2)
        finish()
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; a cancelled capture leaves the slot empty because its photo
        // and pad were already reset when the camera was launched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // currentPhotoPath is a bare file path, so Uri.parse gives a scheme-less URI whose
                // path is that same string, e.g. "/x/Signature/a.jpg".
                imageUri = Uri.parse(currentPhotoPath)
                val uripath = imageUri!!.path
                val file = File(uripath)
                try {
                    // ObjectFunction.reSizeImages is run on the captured file before it is decoded
                    // for the preview.
                    ObjectFunction.reSizeImages(currentPhotoPath!!)
                    val bitmap = BitmapFactory.decodeFile(imageUri!!.path)
                    if (imageUri!!.path != null) {
                        listImg = ArrayList()
                        listImg.add(file.name)
                        // Only the file name is kept; the delete paths rebuild the full path by
                        // prefixing getExternalFilesDir("Signature").
                        imgList01[0] = file.name
                        sigPad_1.visibility = View.GONE
                        imgSign01.visibility = View.VISIBLE
                        imgSign01.setImageBitmap(bitmap)
                        // Adds a third case to the pad rule: two photos and no strokes also enable
                        // save. Example: both slots photographed gives null-checks true&&true, so
                        // save is enabled.
                        if ((isSigNatured01 && isSigNatured02) || ((isSigNatured01 || isSigNatured02) &&
                                    (imgList01[0] != null || imgList02[0] != null)) ||
                            (imgList01[0] != null && imgList02[0] != null)
                        ) {
                            btn_save.setBackgroundResource(R.drawable.btn_ripple_primary)
                            btn_save.isEnabled = true
                        }
                    }
                } catch (e: FileNotFoundException) {
                    return
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Mirrors the 1001 branch for slot 2, reusing the shared currentPhotoPath.
            if (requestCode == 1002) {
                imageUri02 = Uri.parse(currentPhotoPath)
                val uripath = imageUri02!!.path
                val file = File(uripath)
                try {
                    ObjectFunction.reSizeImages(currentPhotoPath!!)
                    val bitmap = BitmapFactory.decodeFile(imageUri02!!.path)
                    if (imageUri02!!.path != null) {
                        listImg02 = ArrayList()
                        listImg02.add(file.name)
                        imgList02[0] = file.name
                        sigPad_2.visibility = View.GONE
                        imgSign02.visibility = View.VISIBLE
                        imgSign02.setImageBitmap(bitmap)
                        if ((isSigNatured01 && isSigNatured02) || ((isSigNatured01 || isSigNatured02) &&
                                    (imgList01[0] != null || imgList02[0] != null)) ||
                            (imgList01[0] != null && imgList02[0] != null)
                        ) {
                            btn_save.setBackgroundResource(R.drawable.btn_ripple_primary)
                            btn_save.isEnabled = true
                        }
                    }
                } catch (e: FileNotFoundException) {
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * super is not called, so system back closes the screen only through deleteImgAndBack after
     * cancelSigned reports success.
     */
    override fun onBackPressed() {
        mSignatureLoadPresenter.cancelSigned(this,this,object :SignatureLoadPresenter.Contract.CancelSign{
            override fun response(success: Boolean, message: String) {
                if (success){
                    deleteImgAndBack()
                }else{
                    Toasty.error(applicationContext,message,Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
