/*
 * Shows the delivery job picked in an earlier scan as an expandable list, with orders as groups
 * and their products as children, and lets the driver mark each product as scanned, unscanned or
 * rejected. A rejection can carry a reason and up to three photos. expandSet reads delivery_no and
 * plan_seq from the "scan_data" preferences and passes them to the presenter's groupView together
 * with an ExpandSetCallback. The reject dialog, the camera results in onActivityResult and the
 * save checks all share the activity-level picture fields, so a photo result fills the slots of
 * whichever dialog was opened last. Sync reports progress through the MainContract.View callbacks,
 * and a successful sync reloads the list.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.BuildConfig
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery
import com.dorlevia.soc_epod.database.entity.delivery.GroupViewDelivery
import com.dorlevia.soc_epod.loaction_tracking.process.BackgroundService
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.Utils
import com.dorlevia.soc_epod.util.check_gps.GPSActive
import com.dorlevia.soc_epod.view.adapter.QrCodeAdapter
import com.dorlevia.soc_epod.view.close.unload.CloseUnLoadActivity
import com.dorlevia.soc_epod.view.dialog.CustomProgressDialog
import com.dorlevia.soc_epod.view.main.MainContract
import com.dorlevia.soc_epod.view.main.PlanRepository
import es.dmoral.toasty.Toasty
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

class DeliveryActivity : AppCompatActivity(), MainContract.View {
    var gps = GPSActive()

    /**
     * Read by saveCheckConFirm and checkTotalScan; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDeliveryAdapter: DeliveryAdapter
    lateinit var mDeliveryPresenter: DeliveryPresenter

    var details: HashMap<String, ArrayList<ChildViewDelivery>>? = null

    /**
     * View of the most recently built reject dialog; takeRejectDialog replaces it on each call.
     */
    private var popupInputDialogView: View? = null


    var mService: BackgroundService? = null
    var dialogLoading: CustomProgressDialog? = null

    /**
     * The reject dialog currently on screen; each takeRejectDialog call overwrites it.
     */
    var alertDialog: AlertDialog? = null
    /**
     * When the "status" value in the "status_refresh_delivery" preferences is "1", the list is
     * reloaded and the file is cleared so the reload happens once per request. A missing value
     * reads as "" and causes no reload; onCreate has already loaded the list on first start.
     */
    override fun onResume() {
        super.onResume()
        if (this.getSharedPreferences("status_refresh_delivery", Context.MODE_PRIVATE)
                .getString("status", "") == "1") {
            expandSet()
            getSharedPreferences("status_refresh_delivery", Context.MODE_PRIVATE).edit().clear()
                .apply()
        }
    }

    /**
     * One of "CHECK", "COMMENT" or "UNCHECK", advanced by onSetInputWay; any other value makes
     * onSetInputWay do nothing.
     */
    var INPUT_WAY = "CHECK"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery)
        // The activity implements MainContract.View, and its onStartSync, onErrorSync and
        // onSuccessSync below show how a sync is progressing.
        mDeliveryPresenter = DeliveryPresenter(this@DeliveryActivity,PlanRepository(SocDatabase(this)))
        gps = GPSActive()
        // arrayOfNulls leaves the slots null, and null is not equal to "", so without this reset
        // an untouched slot would pass the save button's "at least one picture" check.
        arrayNameImage[0] = ""
        arrayNameImage[1] = ""
        arrayNameImage[2] = ""
        setSupportActionBar(findViewById(R.id.toolbar_delivery))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        expandSet()
        onClick()
    }

    private fun onClick() {

        // The back icon plays the alpha animation, finishes the activity and uses the same
        // slide-out transition as onBackPressed.
        findViewById<ImageView>(R.id.imgBack_delivery).setOnClickListener {
            val animation= AnimationUtils.loadAnimation(this, R.anim.alpha)
            findViewById<ImageView>(R.id.imgBack_delivery).startAnimation(animation)
            finish()
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
        }
        findViewById<TextView>(R.id.btnEnterWaybillNo).setOnClickListener(EnterWaybillClickListener(this))
        findViewById<ImageView>(R.id.saveDelivery).setOnClickListener(SaveDeliveryClickListener(this))
        findViewById<ImageView>(R.id.imageDelivery).setOnClickListener {
            onSetInputWay()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    /**
     * Cycles CHECK to COMMENT to UNCHECK and back to CHECK, showing the icon for the new mode.
     * These are the same indeterminate, unchecked and checked icons that product rows use for
     * is_scanned values other than "0"/"1", "0" and "1".
     */
    private fun onSetInputWay() {
        when (INPUT_WAY) {
            "CHECK" -> {
                INPUT_WAY = "COMMENT"
                findViewById<ImageView>(R.id.imageDelivery).setImageResource(R.drawable.ic_indeterminate_check_box_black_24dp)
            }
            "COMMENT" -> {
                INPUT_WAY = "UNCHECK"
                findViewById<ImageView>(R.id.imageDelivery).setImageResource(R.drawable.ic_check_box_uncheck)
            }

            "UNCHECK" -> {
                INPUT_WAY = "CHECK"
                findViewById<ImageView>(R.id.imageDelivery).setImageResource(R.drawable.ic_check_box_checked)
            }
        }
    }

    /**
     * Reloads the list from the delivery and plan sequence saved in preferences. getString with a
     * non-null default returns "" when a key is missing, so the `!!` calls below do not throw for
     * missing keys. The default group indicator is removed because getGroupView draws its own
     * arrow in imgArrowDrop.
     */
    @SuppressLint("WrongConstant")
    fun expandSet() {
        val shared = getSharedPreferences(
            "scan_data",
            Context.MODE_PRIVATE
        )
        val delivery = shared.getString(
            "delivery_no",
            ""
        )
        val planSeq = shared.getString(
            "plan_seq",
            ""
        )

        findViewById<ExpandableListView>(R.id.exPandDelivery).setGroupIndicator(null)
        mDeliveryPresenter.groupView(
            this@DeliveryActivity, delivery!!, planSeq!!, ExpandSetCallback(this, delivery, planSeq)
        )
    }

    /**
     * Both icons are tinted dark only when the sync item is found; returning true lets the menu
     * show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.pick_and_deli_menu, menu)
        val itemSync = menu.findItem(R.id.item_sync)
        val itemConfirm = menu.findItem(R.id.item_confirm)
        if (itemSync != null) {
            tintMenuIcon(
                this,
                itemSync
                , android.R.color.background_dark
            )
            tintMenuIcon(
                this,
                itemConfirm
                , android.R.color.background_dark
            )
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The list is redrawn from local data straight after starting the sync, and
            // onSuccessSync reloads it again once the sync reports success.
            R.id.item_sync -> {
                mDeliveryPresenter.syncData(
                    this, this@DeliveryActivity,
                    lifecycle
                )
                expandSet()
                true
            }
            R.id.item_confirm -> {
                saveCheckConFirm()
                true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Confirmation has two gates. First, any product with is_save == 2 shows please_save_job; for
     * example, two orders where one product has is_save 2 are blocked even if every other product
     * is saved. Second, checkTotalScan must return true before CloseUnLoadActivity opens with the
     * left slide, otherwise please_check_all_product is shown. Every child is still visited after
     * a blocking one is found.
     */
    private fun saveCheckConFirm() {
        var isSaveCon = 1
        for (i in 0 until mDeliveryAdapter.groupCount) {
            val headerInfo: GroupViewDelivery =
                mDeliveryAdapter.getGroup(i) as GroupViewDelivery
            for (j in 0 until mDeliveryAdapter.getChildrenCount(i)) {
                val imageInfo: ChildViewDelivery =
                    mDeliveryAdapter.getChild(i, j) as ChildViewDelivery
                if (imageInfo.is_save == 2) {
                    // an unsaved product blocks the confirmation
                    isSaveCon = 0
                }
            }
        }

        if (isSaveCon == 1) {
            if (checkTotalScan()) {
                startActivity(
                    Intent(this, CloseUnLoadActivity::class.java),
                    ActivityOptions.makeCustomAnimation(
                        this, R.anim.trans_left_in, R.anim.trans_left_out
                    ).toBundle()
                )
            } else {
                Toasty.info(
                    applicationContext,
                    getString(R.string.please_check_all_product),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toasty.info(
                applicationContext,
                getString(R.string.please_save_job),
                Toast.LENGTH_SHORT
            ).show()

        }
    }

    /**
     * True only when every group has is_complete == 0; with no groups it returns false.
     */
    private fun checkTotalScan() : Boolean {
        var confirm = false
        for (i in 0 until mDeliveryAdapter.groupCount) {
            Log.d("ASd9as85d", (mDeliveryAdapter.getGroup(i) as GroupViewDelivery).is_complete.toString())
            // confirm starts false, so the i == 0 term seeds the chain. For is_complete values [0,
            // 0, 1] the steps give true, true, false, so the result is false. For [1, 0] the first
            // step gives false and (false || false) keeps every later step false.
            confirm = (i == 0 || confirm) && ((mDeliveryAdapter.getGroup(i) as GroupViewDelivery).is_complete == 0)
        }

        return confirm
    }
    /**
     * Wraps the icon with DrawableCompat so setTint works on older API levels, then puts the
     * wrapped drawable back on the item. color is a color resource id, resolved through the
     * context's resources.
     */
    private fun tintMenuIcon(context: Context, item: MenuItem, color: Int) {
        val normalDrawable = item.icon
        val wrapDrawable = DrawableCompat.wrap(normalDrawable)
        DrawableCompat.setTint(wrapDrawable, context.resources.getColor(color))

        item.icon = wrapDrawable
    }

    /**
     * File names, not full paths, of the current reject dialog's three photos. takeRejectDialog
     * sets them from the product, and onActivityResult replaces them with new camera shots.
     */
    var picture1 = ""
    var picture2 = ""
    var picture3 = ""

    /**
     * Each dialog opening appends one entry per slot, either the stored name or "", and each
     * camera result appends the new name. This activity's own methods only ever append to these
     * lists.
     */
    var picTemp1: ArrayList<String> = ArrayList()
    var picTemp2: ArrayList<String> = ArrayList()
    var picTemp3: ArrayList<String> = ArrayList()
    /**
     * Full paths of pictures replaced by a new camera shot, added by onActivityResult before the
     * slot's name changes. When the slot was empty, the path ends at the Pictures directory.
     */
    var deleteImage: ArrayList<String> = ArrayList()

    var savedPictures1: ArrayList<String> = ArrayList()
    var savedPictures2: ArrayList<String> = ArrayList()
    var savedPictures3: ArrayList<String> = ArrayList()

    /**
     * Names of the three photo slots checked by the save button; indexes 0 to 2 match picture1 to
     * picture3 and the three ImageView slots.
     */
    var arrayNameImage: Array<String?> = arrayOfNulls(3)


    // picture slots of the reject dialog
    var imgCommentPick01: ImageView? = null
    var imgCommentPick02: ImageView? = null
    var imgCommentPick03: ImageView? = null

    var commentOfspinner: String = ""

    var listGroup: ArrayList<GroupViewDelivery> = ArrayList()
    var listChild: ArrayList<ChildViewDelivery> = ArrayList()

    /**
     * Inner class, so it can use the activity's picture fields, dialogs and findViewById. Groups
     * are orders, and each group's children are the list stored in details under that group's
     * order_no.
     */
    inner class DeliveryAdapter(var activity: Activity, var context: Context,
                                private var group: ArrayList<GroupViewDelivery>,
                                private var details: HashMap<String, ArrayList<ChildViewDelivery>>,var presenter: DeliveryPresenter
                                ,var response: (Boolean) -> Unit) : BaseExpandableListAdapter() {

        // Gives code that holds the adapter access to the outer activity.
        val deliveryActivity = this@DeliveryActivity


        private var qrCodeAdapter: QrCodeAdapter? = null
        // Binds one product row and reuses the recycled view when one is passed. The row number
        // shown is childPosition + 1, so the first product reads "1". Because rows are recycled,
        // every is_scanned branch sets the icons, the pencil's enabled state and the warning's
        // visibility, so no state is carried over from another product.
        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, view: View?, parent: ViewGroup?): View {
            var tmpView: View? = view
            var isCbExpand = 0
            val tmpModel: ChildViewDelivery = getChild(groupPosition, childPosition) as ChildViewDelivery
            if (tmpView == null) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                tmpView = inflater.inflate(
                    R.layout.item_child,
                    null
                )
            }
            val tvExpand_Box:TextView = tmpView!!.findViewById(R.id.tvExpand_Box)
            val tvExpand_Count:TextView   = tmpView.findViewById(R.id.tvExpand_Count)
            val imgEditBoxNoPickup:ImageView = tmpView.findViewById(R.id.imgEditBoxNoPickup)
            val tvExpand_waybill_no: TextView = tmpView.findViewById(R.id.tvExpand_waybill_no)
            val cbExpand_isscaned: ImageView = tmpView.findViewById(R.id.cbExpand_isscaned)
            val txtCheckDelete: TextView = tmpView.findViewById(R.id.textView29)
            val tvExpand_wwigth: TextView = tmpView.findViewById(R.id.tvExpand_wwigth)
            tvExpand_wwigth.text = activity.getString(R.string.weight) + ": " + tmpModel.product_weight
            tvExpand_Box.text = activity.getString(R.string.product) + ": " + tmpModel.product_name
            tvExpand_Count.text = (childPosition+1).toString()
            tvExpand_waybill_no.text = activity.getString(R.string.code) + ": " + tmpModel.product_code

            // is_scanned "0" gives an unchecked box and a disabled pencil; "1" gives a checked box
            // and an enabled pencil; any other value is treated as rejected, with the
            // indeterminate box and an enabled pencil.
            if (tmpModel.is_scanned == "0") {
                isCbExpand = 0
                imgEditBoxNoPickup.setImageResource(R.drawable.epencil_disable)
                cbExpand_isscaned.setImageResource(R.drawable.ic_check_box_uncheck)
                txtCheckDelete.visibility = View.GONE
                imgEditBoxNoPickup.isEnabled = false
            } else if (tmpModel.is_scanned == "1") {
                isCbExpand = 1
                imgEditBoxNoPickup.isEnabled = true
                imgEditBoxNoPickup.setImageResource(R.drawable.epencil_enable)
                cbExpand_isscaned.setImageResource(R.drawable.ic_check_box_checked)
                txtCheckDelete.visibility = View.GONE
            } else {
                isCbExpand = 2
                imgEditBoxNoPickup.setImageResource(R.drawable.epencil_enable)
                cbExpand_isscaned.setImageResource(R.drawable.ic_indeterminate_check_box_black_24dp)

                imgEditBoxNoPickup.isEnabled = true
                // The warning text appears only for a rejected product with no comment and no
                // pictures. For example, a comment of "damaged" with no photos keeps it hidden.
                if (tmpModel.comment == "" && tmpModel.picture1 == "" && tmpModel.picture2 == "" && tmpModel.picture3 == "") {
                    txtCheckDelete.visibility = View.VISIBLE
                } else {
                    txtCheckDelete.visibility = View.GONE
                }


            }

            // New listeners are built on every bind and take the current positions and model, so a
            // recycled row never acts on the product it showed before.
            imgEditBoxNoPickup.setOnClickListener(ChildViewClickListener(this, imgEditBoxNoPickup, tmpModel, groupPosition, childPosition))
            // isCbExpand is this row's state when bound; the listener keeps cycling it 0 -> 1 -> 2 -> 0.
            cbExpand_isscaned.setOnClickListener(ChildViewScanClickListener(this, Ref.IntRef().also { it.element = isCbExpand },
                tmpModel, imgEditBoxNoPickup, cbExpand_isscaned, txtCheckDelete))


            return tmpView
        }


        // Replaces the product at position in the order's list, refreshes the adapter and
        // re-expands the group at positionGroup so the edited row stays visible. A key missing
        // from details throws NullPointerException, and a position outside the list throws
        // IndexOutOfBoundsException.
        fun updateChild(key: String, position: Int, model: ChildViewDelivery, positionGroup: Int) {
            details[key]!![position] = model
            details[key] = details[key]!!
            this.notifyDataSetChanged()
            findViewById<ExpandableListView>(R.id.exPandDelivery).expandGroup(positionGroup)
        }
        // Opens the non-cancelable reject dialog for one product, so it closes only through its
        // close icon or save button. Its picture ImageViews are stored in activity fields so that
        // onActivityResult can draw camera results into them. Reasons load through the presenter
        // into RejectReasonsCallback. Each slot is then filled from the product's stored picture
        // names.
        fun takeRejectDialog(context: Context, activity: Activity, oderNo:String,productName:String, presenter: DeliveryPresenter, groupPosition: Int, childPosition: Int) {
            val tmpModel: ChildViewDelivery = getChild(groupPosition, childPosition) as ChildViewDelivery
            val dialogInputBuilder = AlertDialog.Builder(context)
            dialogInputBuilder.setCancelable(false)
            popupInputDialogView = LayoutInflater.from(context)
                .inflate(R.layout.take_reject_dialog_pickup, null)
            dialogInputBuilder.setView(popupInputDialogView)

            ObjectFunction.setLang(activity)

            alertDialog = dialogInputBuilder.create()
            // The animation style is set on the created window before show so that it applies to
            // this dialog; create() gives the dialog a window, so the `!!` holds here.
            alertDialog!!.window!!.attributes.windowAnimations = R.style.DialogSlide
            alertDialog!!.show()

            var btnSaveComment : Button?
            var spinner = popupInputDialogView?.findViewById<Spinner>(R.id.spinner)
            var tvConDialog  = popupInputDialogView?.findViewById<TextView>(R.id.tvConsignment_con_dialog)
            var tvNumberDialog  = popupInputDialogView?.findViewById<TextView>(R.id.tv_BoxNo_Dialog)
            var txtTitle  = popupInputDialogView?.findViewById<TextView>(R.id.textView32)
            var txtTitle2  = popupInputDialogView?.findViewById<TextView>(R.id.textView33)
            val imgClose = popupInputDialogView?.findViewById<ImageView>(R.id.imgClose_dialog1)


            imgCommentPick01 = popupInputDialogView?.findViewById(R.id.imgCommentPick_01)
            imgCommentPick02 = popupInputDialogView?.findViewById(R.id.imgCommentPick_02)
            imgCommentPick03 = popupInputDialogView?.findViewById(R.id.imgCommentPick_03)
            txtTitle?.text = activity.getString(R.string.reason) + ": "
            txtTitle2?.text = activity.getString(R.string.picture) + ": "
            tvConDialog?.text = activity.getString(R.string.order_no) + ": " + oderNo
            tvNumberDialog?.text = activity.getString(R.string.product) + ": " + productName
            btnSaveComment = popupInputDialogView?.findViewById<Button>(R.id.btnSaveComent_PICK)

            // reasons for the spinner
            presenter.getReason(context, RejectReasonsCallback(this, context, spinner, tmpModel))

            // A reject needs at least one picture; otherwise the dialog stays open.
            btnSaveComment?.setOnClickListener {
                // Only the slot names are checked, not new photos. A product that already has
                // picture2 saved therefore gets arrayNameImage[1] set below and can be saved
                // without a new shot.
                if (arrayNameImage[0] == "" && arrayNameImage[1] == "" && arrayNameImage[2] == "") {
                    Toasty.warning(context,getString(R.string.you_have_to_pick_image),Toasty.LENGTH_LONG).show()
                } else {
                    RejectSubmitClickListener(this, tmpModel, childPosition, groupPosition).onClick(it)
                }
            }

            // Camera open
            imgCommentPick01!!.setOnClickListener(TakeRejectPhoto1Listener(this, context, activity))
            imgCommentPick02!!.setOnClickListener(TakeRejectPhoto2Listener(this, context, activity))
            imgCommentPick03!!.setOnClickListener(TakeRejectPhoto3Listener(this, context, activity))

            // `!!` throws if the product's picture1 is null. A non-empty name is loaded from the
            // app's Pictures directory by file name, and exceptions while loading are only
            // printed.
            picture1 = tmpModel.picture1!!
            if (picture1 != "") {
                try {
                    arrayNameImage[0] = tmpModel.picture1
                    picTemp1.add(picture1)

                    // show the saved picture
                    val myBitmap = BitmapFactory.decodeFile(
                        File(
                            "/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/$picture1"
                        ).absolutePath
                    )
                    imgCommentPick01?.setImageBitmap(myBitmap)

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                // The array is shared across dialog openings, so an empty slot must be reset here
                // or it would keep the name from the previous product.
                picTemp1.add("")
                arrayNameImage[0] = ""

            }

            // Slot two follows the same rules as slot one, using picture2 and index 1.
            picture2 = tmpModel.picture2!!
            if (picture2 != "") {
                try {
                    arrayNameImage[1] = tmpModel.picture2
                    picTemp2.add(picture2)

                    // show the saved picture
                    val myBitmap = BitmapFactory.decodeFile(
                        File(
                            "/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/$picture2"
                        ).absolutePath
                    )
                    imgCommentPick02?.setImageBitmap(myBitmap)

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                picTemp2.add("")
                arrayNameImage[1] = ""

            }

            // Slot three follows the same rules, using picture3 and index 2.
            picture3 = tmpModel.picture3!!
            if (picture3 != "") {
                try {
                    arrayNameImage[2] = tmpModel.picture3
                    picTemp3.add(picture3)
                    // show the saved picture
                    val myBitmap = BitmapFactory.decodeFile(
                        File(
                            "/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/$picture3"
                        ).absolutePath
                    )

                    imgCommentPick03?.setImageBitmap(myBitmap)

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                picTemp3.add("")
                arrayNameImage[2] = ""

            }

            // The close listener gets the product and the close icon itself.
            imgClose?.setOnClickListener(TakeRejectCloseListener(this, context, imgClose, tmpModel))
        }

        // Binds one order header and reuses the recycled view when one is passed. It shows "Order
        // No: ", the row number i + 1, and the count as scanned|total. Both colour branches set
        // every colour, because recycled rows would otherwise keep the previous order's colour.
        override fun getGroupView(i: Int, b: Boolean, view: View?, viewGroup: ViewGroup?): View {
        ObjectFunction.setLang(activity)
            val groupView = getGroup(i) as GroupViewDelivery
            var tmpView: View? = view
            if (tmpView == null) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                tmpView = inflater.inflate(R.layout.item_expandworkline, null)
            }
            val tvPickUp_Consignment:TextView = tmpView!!.findViewById(R.id.tvPickUp_Consignment)
            val imgArrowDrop:ImageView = tmpView.findViewById(R.id.img_arrow_drop)
            val textView26:TextView = tmpView.findViewById(R.id.textView26)
            val tvPickingUp_Box:TextView = tmpView.findViewById(R.id.tvPickingUp_Box)
            val gImgQR:ImageView = tmpView.findViewById(R.id.imgGenQR)
            tvPickUp_Consignment.text  = "Order No: " + groupView.order_no
            textView26.text = (i+1).toString()
            // For example, product_scanning_total 2 and product_total 3 shows "(2|3)" in grey,
            // while 3 of 3 turns the row green.
            tvPickingUp_Box.text =activity.getString(R.string.product) +"("+ groupView.product_scanning_total+"|"+groupView.product_total+")"
         //set color to order_no and group count text when completed the items and rest are maintain in default
            if (groupView.product_total == groupView.product_scanning_total) {
                tvPickUp_Consignment.setTextColor(Color.parseColor("#1D781F"))   //green
                textView26.setTextColor(Color.parseColor("#1D781F"))
                tvPickingUp_Box.setTextColor(Color.parseColor("#1D781F"))   //green
                ImageViewCompat.setImageTintMode(imgArrowDrop,
                    PorterDuff.Mode.SRC_ATOP
                )
                ImageViewCompat.setImageTintList(
                    imgArrowDrop, ColorStateList.valueOf(
                        Color.parseColor("#1D781F")
                    )
                )
            } else {
                tvPickUp_Consignment.setTextColor(Color.parseColor("#696969"))
                textView26.setTextColor(Color.parseColor("#696969"))
                tvPickingUp_Box.setTextColor(Color.parseColor("#696969"))
                ImageViewCompat.setImageTintMode(imgArrowDrop,
                    PorterDuff.Mode.SRC_ATOP
                )
                ImageViewCompat.setImageTintList(
                    imgArrowDrop, ColorStateList.valueOf(
                        Color.parseColor("#696969")
                    )
                )
            }

            // Each bind attaches a new QR listener for this order's data.
            gImgQR.setOnClickListener(GroupViewQrClickListener(this, gImgQR, groupView))

            // b is the expanded flag: an expanded group shows the down arrow and a collapsed group
            // shows the up arrow. The tint set above still applies after the image changes.
            imgArrowDrop.setImageResource(if (b) R.mipmap.ic_arrow_drop_down else R.mipmap.ic_arrow_drop_up)
            return tmpView
        }

        // Creates an empty file named like EPOD_yyyyMMdd_HHmmss_<random digits>.jpg in the app's
        // external Pictures directory and stores its absolute path in Utils.currentPhotoPath,
        // which onActivityResult reads. A second call before the camera returns replaces that
        // path. getExternalFilesDir returns null when shared storage is unavailable, and the `!!`
        // then throws.
        @Throws(IOException::class)
        fun createImageFile(context: Context): File {
            // Create an image file name
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "EPOD_" + timeStamp + "_"
            val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            return File.createTempFile(imageFileName, ".jpg", storageDir).apply {
                Utils.currentPhotoPath = absolutePath
            }
        }

        // Ids are plain positions; hasStableIds returns false, so the list does not rely on them
        // surviving data changes.
        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        // Every order in the group list needs an entry in details, even an empty list; otherwise
        // the `!!` throws.
        override fun getChildrenCount(groupPosition: Int): Int {
            return details[group[groupPosition].order_no]!!.size
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any {
            return details[group[groupPosition].order_no]!![childPosition]
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun getGroupCount(): Int {
            return group.size
        }

        override fun getGroup(groupPosition: Int): Any {
            return group[groupPosition]
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }


    }

    /**
     * Request codes 1888, 1889 and 1890 fill slots one, two and three; any result other than
     * RESULT_OK leaves the slot unchanged. For a slot holding "A.jpg", the path of A.jpg is queued
     * in deleteImage. The new file at Utils.currentPhotoPath is passed to
     * ObjectFunction.reSizeImages, then decoded into the slot's ImageView. Its name is stored in
     * picTemp, in the matching pictureN field and in arrayNameImage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK){

            deleteImage.add("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/$picture1")
            val uri = Uri.parse(Utils.currentPhotoPath)
            val f  = File(uri.path)
            try {
                ObjectFunction.reSizeImages(Utils.currentPhotoPath)
                val imageStream : InputStream =  FileInputStream(f)
                imgCommentPick01?.setImageBitmap(BitmapFactory.decodeStream(imageStream))
                picTemp1.add(f.name)
                picture1 = f.name
                arrayNameImage[0] = f.name
            } catch (e: FileNotFoundException) {
                return
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (requestCode == 1889 && resultCode == Activity.RESULT_OK){
            deleteImage.add("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/$picture2")
            val uri = Uri.parse(Utils.currentPhotoPath)
            val f  = File(uri.path)
            try {
                ObjectFunction.reSizeImages(Utils.currentPhotoPath)
                val imageStream : InputStream =  FileInputStream(f)
                imgCommentPick02?.setImageBitmap(BitmapFactory.decodeStream(imageStream))
                picTemp2.add(f.name)
                picture2 = f.name
                arrayNameImage[1] = f.name
            } catch (e: FileNotFoundException) {
                return
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (requestCode == 1890 && resultCode == Activity.RESULT_OK){
            deleteImage.add("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/$picture3")
            val uri = Uri.parse(Utils.currentPhotoPath)
            val f  = File(uri.path)
            try {
                ObjectFunction.reSizeImages(Utils.currentPhotoPath)
                val imageStream : InputStream =  FileInputStream(f)
                imgCommentPick03?.setImageBitmap(BitmapFactory.decodeStream(imageStream))
                picTemp3.add(f.name)
                picture3 = f.name
                arrayNameImage[2] = f.name
            } catch (e: FileNotFoundException) {
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

 /**
  * Called only from onSuccessSync. Any exception while subscribing is printed and does not stop
  * the sync's success handling.
  */
 private fun showDialogIsHaveLogDelete(){
        Log.d("8a2c89","---")
        try {
            // Each call registers another observer tied to this activity's lifecycle. A non-empty
            // log asks to delete those orders, then returns to the main screen.
            mDeliveryPresenter.getLogDelete(this).observe(this, LogDeleteObserver(this, mDeliveryPresenter))
        }catch (ex : Exception){
          ex.printStackTrace()
        }
    }
    override fun onSuccessLogout() {
        TODO("Not yet implemented")
    }

    /**
     * A new progress dialog is created for each sync and kept in dialogLoading so the error and
     * success callbacks can dismiss it.
     */
    override fun onStartSync() {
        dialogLoading =
            CustomProgressDialog(this, getString(R.string.loading))
        dialogLoading?.show()
    }

    /**
     * Shows the fixed sync_error text rather than mes, then dismisses the loader only if it is
     * showing.
     */
    override fun onErrorSync(mes: String) {
        Toasty.error(this,getString(R.string.sync_error),Toasty.LENGTH_SHORT).show()
        if(dialogLoading?.isShowing!!) {
            dialogLoading?.dismiss()
        }
    }

    /**
     * After a successful sync, this checks the delete log, reloads the list from local data, shows
     * the synced toast and dismisses the loader.
     */
    override fun onSuccessSync() {
        showDialogIsHaveLogDelete()
        expandSet()
        Toasty.success(this,getString(R.string.synced),Toasty.LENGTH_SHORT).show()
        if(dialogLoading?.isShowing!!) {
            dialogLoading?.dismiss()
        }
    }
}
