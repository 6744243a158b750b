/*
 * Collects two unload signatures. Each slot is either drawn on a signature pad or replaced by a
 * camera photo, and the presenter saves them. The flags isSigNatured01/02 record that a pad was
 * drawn, and index 0 of imgList01/02 holds the file name of a slot's photo in the app's external
 * "Signature" folder. Signing and camera results re-check these values to enable saving, and save
 * hands them to the presenter with the customer name and a list read from shared preferences. The
 * three cancel paths ask the presenter first and, on success, delete both photos and close the
 * screen.
 */
package com.dorlevia.soc_epod.view.close.signature.unload

import android.annotation.SuppressLint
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
import com.dorlevia.soc_epod.database.entity.closejob.CloseUnLoadPoJo
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.ObjectFunction.Companion.alphaBtn
import com.dorlevia.soc_epod.util.ObjectFunction.Companion.alphaImg
import com.dorlevia.soc_epod.util.ObjectFunction.Companion.alphaLayout
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_signature_un_load.*
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class SignatureUnLoadActivity : AppCompatActivity() {

    /**
     * Rebuilt with the latest slot-1 photo name whenever a camera result is accepted.
     */
    var listImg = ArrayList<String>()
    var listImg02 = ArrayList<String>()
    /**
     * Set by the pad's onSigned and reset when the slot's pad is cleared or replaced by a photo,
     * so a slot counts as drawn only while its pad is the one shown.
     */
    private var isSigNatured01 = false
    private var isSigNatured02 = false
    private lateinit var mSignatureUnLoadPresenter: SignatureUnLoadPresenter
    /**
     * Only index 0 is read or written: the slot's photo file name, or null when the slot has no
     * photo; every reset replaces the whole array with a fresh all-null one.
     */
    var imgList01 = arrayOfNulls<String>(2)
    var imgList02 = arrayOfNulls<String>(2)
    var imageUri: Uri? = null
    var imageUri02: Uri? = null
    /**
     * Filled through the presenter's path callback just before the camera starts, then read in
     * onActivityResult to find the file the camera wrote.
     */
    var currentPhotoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ObjectFunction.setLang(this)
        setContentView(R.layout.activity_signature_un_load)

        mSignatureUnLoadPresenter =
            SignatureUnLoadPresenter()

        onSigned()
        onClick()
        // Restoring after the listeners are wired still works, because the listeners read these
        // fields when they run, not when they are created; the !! relies on onSaveInstanceState
        // always having stored both arrays.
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
     * Both pads use the same enable rule, which groups as (s1 && s2) || ((s1 || s2) && photo1) ||
     * ((s1 || s2) && photo2).
     */
    private fun onSigned() {
        sigPad_1.setOnSignedListener(object : SignaturePad.OnSignedListener {
            // Clearing a pad disables save until a later signing or camera result passes the rule
            // again.
            override fun onClear() {
                btn_save.setBackgroundResource(R.drawable.bg_sign_disable)
                btn_save.isEnabled = false
            }

            override fun onStartSigning() {}

            override fun onSigned() {
                isSigNatured01 = true

                // With s1 just set, this holds if pad 2 is drawn or either slot has a photo.
                // Example: pad 1 drawn and a slot-2 photo enables save, but pad 1 alone with
                // nothing else does not.
                if (isSigNatured01 && isSigNatured02 || (isSigNatured01 || isSigNatured02)
                    && imgList01[0] != null || (isSigNatured01 || isSigNatured02)
                    && imgList02[0] != null
                ) {
                    btn_save.setBackgroundResource(R.drawable.btn_ripple_primary)
                    btn_save.isEnabled = true
                }
            }
        })

        sigPad_2.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onClear() {
                btn_save.isEnabled = false
                btn_save.setBackgroundResource(R.drawable.bg_sign_disable)
            }

            override fun onStartSigning() {}

            override fun onSigned() {
                isSigNatured02 = true

                if (isSigNatured01 && isSigNatured02 || (isSigNatured01 || isSigNatured02)
                    && imgList01[0] != null || (isSigNatured01 || isSigNatured02)
                    && imgList02[0] != null
                ) {
                    btn_save.setBackgroundResource(R.drawable.btn_ripple_primary)
                    btn_save.isEnabled = true
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility", "CutPasteId")
    private fun onClick() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val gson = Gson()
        // Read once when the listeners are wired, from JSON stored under "MyObject", so every save
        // passes this same list instance.
        val list: ArrayList<CloseUnLoadPoJo> =
            gson.fromJson(
                sharedPrefs.getString(
                    "MyObject",
                    ""
                ), object : TypeToken<ArrayList<CloseUnLoadPoJo>>() {}.type
            )

        btn_save.setOnClickListener {
            alphaBtn(this, btn_save)

            // The presenter gets both pad bitmaps even for a slot that holds a photo, with the
            // flags telling which were drawn. A missing photo is passed as the text "null",
            // because toString on a null String? yields that.
            mSignatureUnLoadPresenter.saveSigned(this,
                this,
                sigPad_1.signatureBitmap,
                sigPad_2.signatureBitmap,
                isSigNatured01,
                isSigNatured02,
                imgList01[0].toString(), imgList02[0].toString(), edt_cus_name.text.toString(),
                list,
                object : SignatureUnLoadPresenter.Contract.CancelSign {
                    override fun response(success: Boolean, message: String) {
                        // On failure nothing happens here. On success the screen closes, a toast
                        // confirms, and the loader background service is started.
                        if (success) {
                            finish()
                            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
                            Toasty.success(
                                this@SignatureUnLoadActivity,
                                getString(R.string.signature_has_been_saved),
                                Toast.LENGTH_SHORT
                            ).show()
                            startService(Intent(this@SignatureUnLoadActivity, LoaderServiceBackground::class.java))
                        }
                    }
                })
        }

        btnTakePhoto.setOnClickListener {
            alphaLayout(this, btnTakePhoto)

            // The slot's previous photo is deleted before a new capture, and the pad is cleared,
            // so a slot holds either a drawing or a photo, never both. The delete result is
            // ignored, so a missing file does not stop the reset.
            val fDel =
                File("${getExternalFilesDir("Signature")}/" + imgList01[0])
            fDel.delete()
            imgList01 = arrayOfNulls(2)

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            sigPad_1.clear()
            isSigNatured01 = false
            // When no app can handle the capture intent, nothing is launched, but the old photo
            // and drawing are already gone.
            if (intent.resolveActivity(packageManager) != null) {
                var photoFile: File? = null
                try {
                    // createImageFile reports the new file's path through the callback, which sets
                    // currentPhotoPath before the camera starts. An IOException leaves photoFile
                    // null, so no capture is launched.
                    photoFile =
                        mSignatureUnLoadPresenter.createImageFile(
                            this,
                            object : SignatureUnLoadPresenter.Contract.Path {
                                override fun response(path: String) {
                                    currentPhotoPath = path
                                }
                            })
                } catch (ex: IOException) {
                }

                if (photoFile != null) {
                    // The authority string must match a FileProvider declared with that authority,
                    // or getUriForFile throws; the camera writes into the file behind this URI.
                    val photoURI = FileProvider.getUriForFile(
                        this@SignatureUnLoadActivity,
                        "com.dorlevia.soc_epod.provider", photoFile
                    )
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    // Request code 1001 routes the result to slot 1 in onActivityResult; 1002 is
                    // used for slot 2.
                    startActivityForResult(intent, 1001)
                }
            }
        }

        btnClear.setOnClickListener {
            alphaLayout(this, btnClear)

            sigPad_1.clear()
            isSigNatured01 = false
            // Unlike taking a photo, clearing also hides the photo view and shows the pad again,
            // returning slot 1 to its drawable state.
            val fDel =
                File("${getExternalFilesDir("Signature")}/" + imgList01[0])
            fDel.delete()
            imgList01 = arrayOfNulls(2)
            imgSign01.setImageBitmap(null)
            imgSign01.visibility = View.GONE
            sigPad_1.visibility = View.VISIBLE
        }

        btnTakePhoto02.setOnClickListener {
            alphaLayout(this, btnTakePhoto02)

            val fDel =
                File("${getExternalFilesDir("Signature")}/" + imgList02[0])
            fDel.delete()
            imgList02 = arrayOfNulls(2)

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            sigPad_2.clear()
            isSigNatured02 = false
            if (intent.resolveActivity(packageManager) != null) {
                var photoFile: File? = null
                try {
                    photoFile =
                        mSignatureUnLoadPresenter.createImageFile(
                            this,
                            object : SignatureUnLoadPresenter.Contract.Path {
                                override fun response(path: String) {
                                    currentPhotoPath = path
                                }
                            })
                } catch (ex: IOException) {
                }

                if (photoFile != null) {
                    val photoURI = FileProvider.getUriForFile(
                        this,
                        "com.dorlevia.soc_epod.provider", photoFile!!
                    )
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(intent, 1002)
                }
            }
        }

        btnClear02.setOnClickListener {
            alphaLayout(this, btnClear02)

            // Same reset as slot 1: the pad, flag, photo file and name array are cleared, and the
            // pad view is shown instead of the photo.
            sigPad_2.clear()
            isSigNatured02 = false
            val fDel =
                File("${getExternalFilesDir("Signature")}/" + imgList02[0])
            fDel.delete()
            imgList02 = arrayOfNulls(2)
            imgSign02.setImageBitmap(null)
            imgSign02.visibility = View.GONE
            sigPad_2.visibility = View.VISIBLE
        }

        imgBack_signature.setOnClickListener {
            alphaImg(this, imgBack_signature)

            // The back image, the cancel button and the system back key all ask cancelSigned first
            // and only leave after it reports success; otherwise its message is shown.
            mSignatureUnLoadPresenter.cancelSigned(this,
                this,
                object : SignatureUnLoadPresenter.Contract.CancelSign {
                    override fun response(success: Boolean, message: String) {
                        if (success) {
                            deleteImgAndBack()
                        } else {
                            Toasty.success(applicationContext, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }

        btn_back_or_cancel.setOnClickListener {
            alphaBtn(this, btn_back_or_cancel)

            mSignatureUnLoadPresenter.cancelSigned(this,
                this,
                object : SignatureUnLoadPresenter.Contract.CancelSign {
                    override fun response(success: Boolean, message: String) {
                        if (success) {
                            deleteImgAndBack()
                        } else {
                            Toasty.success(applicationContext, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }

    /**
     * Removes both slots' photo files before closing, so photos from an abandoned signing are not
     * left in the "Signature" folder.
     */
    fun deleteImgAndBack() {
        val fDelete1 =
            File("${getExternalFilesDir("Signature")}/" + imgList01[0])
        fDelete1.delete()
        imgList01 = arrayOfNulls(2)
        val fDelete2 =
            File("${getExternalFilesDir("Signature")}/" + imgList02[0])
        fDelete2.delete()
        imgList02 = arrayOfNulls(2)
        this@SignatureUnLoadActivity.finish()
        this@SignatureUnLoadActivity.overridePendingTransition(
            R.anim.trans_right_in,
            R.anim.trans_right_out
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed capture changes nothing. Because the slot was already cleared
        // before launch, it stays empty.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // The path of the parsed URI is used both for the file name kept in imgList01[0]
                // and for decoding the preview.
                imageUri = Uri.parse(currentPhotoPath)
                val filename = File(imageUri!!.path).name
                try {
                    // reSizeImages runs on the file before it is decoded, so the preview shows
                    // whatever it leaves on disk.
                    ObjectFunction.reSizeImages(currentPhotoPath!!)
                    val bitmap = BitmapFactory.decodeFile(imageUri!!.path)

                    if (imageUri!!.path != null) {
                        listImg = ArrayList()
                        listImg.add(filename)
                        imgList01[0] = filename
                        // The pad is hidden and the photo is shown in its place; the drawn flag
                        // was already cleared when the capture began.
                        sigPad_1.visibility = View.GONE
                        imgSign01.visibility = View.VISIBLE
                        imgSign01.setImageBitmap(bitmap)

                        // The camera rule adds a fourth clause, photo1 && photo2. Example: photos
                        // in both slots with neither pad drawn enable save only through that
                        // clause.
                        if (isSigNatured01 && isSigNatured02 || (isSigNatured01 || isSigNatured02)
                            && imgList01[0] != null || (isSigNatured01 || isSigNatured02)
                            && imgList02[0] != null || imgList01[0] != null
                            && imgList02[0] != null
                        ) {
                            btn_save.setBackgroundResource(R.drawable.btn_ripple_primary)
                            btn_save.isEnabled = true
                        }
                    }
                } catch (e: FileNotFoundException) {
                    // On FileNotFoundException the slot keeps no name and the save button is not
                    // re-checked.
                    return
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            if (requestCode == 1002) {
                // Mirrors the 1001 branch for slot 2, reading the same shared currentPhotoPath.
                // Only the last capture's path is kept, so each result belongs to the capture that
                // was just started.
                imageUri02 = Uri.parse(currentPhotoPath)
                val filename = File(imageUri02!!.path).name
                try {
                    ObjectFunction.reSizeImages(currentPhotoPath!!)
                    val bitmap = BitmapFactory.decodeFile(imageUri02!!.path)

                    if (imageUri02!!.path != null) {
                        listImg02 = ArrayList()
                        listImg02.add(filename)
                        imgList02[0] = filename
                        sigPad_2.visibility = View.GONE
                        imgSign02.visibility = View.VISIBLE
                        imgSign02.setImageBitmap(bitmap)

                        if (isSigNatured01 && isSigNatured02 || (isSigNatured01 || isSigNatured02)
                            && imgList01[0] != null || (isSigNatured01 || isSigNatured02)
                            && imgList02[0] != null || imgList01[0] != null
                            && imgList02[0] != null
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
     * super is not called, so the system back key closes the screen only when cancelSigned reports
     * success; a failure shows its message as an error toast.
     */
    override fun onBackPressed() {
        mSignatureUnLoadPresenter.cancelSigned(this,
            this,
            object : SignatureUnLoadPresenter.Contract.CancelSign {
                override fun response(success: Boolean, message: String) {
                    if (success) {
                        deleteImgAndBack()
                    } else {
                        Toasty.error(applicationContext, message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }
}
