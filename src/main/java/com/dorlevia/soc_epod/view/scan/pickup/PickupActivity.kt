/*
 * Shows the pickup lines of one delivery as an expandable list, with orders as groups and their
 * products as children, loaded through PickupPresenter for the delivery number and plan sequence
 * kept in the "scan_data" preferences. Each product row shows a three-way scan state and can open
 * a reject dialog, where the user picks a reason and attaches up to three photos. Camera results
 * return through onActivityResult, which writes into the image views and name slots that the most
 * recently opened dialog placed in activity fields. Utils.currentPhotoPath carries the photo file
 * path from createImageFile to onActivityResult, so a file must be created before the camera
 * result arrives. The confirm menu item opens CloseLoadActivity only after checking save and
 * completion flags across the whole adapter. Sync runs through the presenter, and the
 * MainContract.View callbacks show a progress dialog, reload the list and query delete logs.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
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
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.pickup.ChildViewPickup
import com.dorlevia.soc_epod.database.entity.pickup.GroupViewPickup
import com.dorlevia.soc_epod.loaction_tracking.process.BackgroundService
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.Utils
import com.dorlevia.soc_epod.util.check_gps.GPSActive
import com.dorlevia.soc_epod.view.adapter.QrCodeAdapter
import com.dorlevia.soc_epod.view.close.load.CloseLoadActivity
import com.dorlevia.soc_epod.view.dialog.CustomProgressDialog
import com.dorlevia.soc_epod.view.main.MainContract
import com.dorlevia.soc_epod.view.main.PlanRepository
import com.google.zxing.WriterException

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.activity_pickup.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Implements MainContract.View so the presenter can report the start, failure and success of a
 * sync back to this screen.
 */
class PickupActivity : AppCompatActivity(), MainContract.View {

    var details: HashMap<String, ArrayList<ChildViewPickup>>? = null
    lateinit var mPickupAdapter: PickupAdapter
    /**
     * Created in onStartSync and dismissed by onErrorSync or onSuccessSync; those two callbacks
     * expect it to exist already.
     */
    var dialogLoading: CustomProgressDialog? = null
    var statusCheck: Int = 0
        private set
    lateinit var mPickupPresenter: PickupPresenter
    var dialog: Dialog? = null
    /**
     * Assigned only in takeRejectDialog; as a lateinit it throws if read before the first reject
     * dialog is opened.
     */
    lateinit var alertDialog: AlertDialog
    /**
     * Root view of the reject dialog that is currently open, reused by the adapter to look up the
     * dialog's widgets.
     */
    private var popupInputDialogView: View? = null

    /**
     * These three views belong to the most recently opened reject dialog and stay null until one
     * is opened; onActivityResult paints captured photos into them with safe calls.
     */
    var imgCommentPick02: ImageView? = null
    var imgCommentPick03: ImageView? = null
    var imgCommentPick01: ImageView? = null
    var mService: BackgroundService? = null

    var listGroup = arrayListOf<GroupViewPickup>()
    var listChild = arrayListOf<ChildViewPickup>()


    /**
     * A "1" under "status" in the "status_refresh" preferences asks for a reload when this screen
     * returns; the preferences are cleared afterwards so the reload happens once per request.
     */
    override fun onResume() {
        super.onResume()
        if (getSharedPreferences("status_refresh", Context.MODE_PRIVATE).getString("status", "") == "1") {
            expandSet()
            getSharedPreferences("status_refresh", Context.MODE_PRIVATE).edit().clear().apply()
        }

    }


    var gps = GPSActive()
    /**
     * Input mode string, changed only by onSetInputWay among the shown code; it starts at "CHECK".
     */
    var INPUT_WAY = "CHECK"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pickup)

        // The presenter is created before expandSet runs, because expandSet and every later menu
        // action call through it.
        mPickupPresenter = PickupPresenter(this, PlanRepository(SocDatabase(this)))
        gps = GPSActive()
        // Slots start as empty strings rather than null, so the reject dialog's "!= \"\"" check
        // treats them as holding no photo.
        arrayNameImage[0] = ""
        arrayNameImage[1] = ""
        arrayNameImage[2] = ""

        setSupportActionBar(toolbar_test)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        expandSet()
        onClick()

    }

    var statusComment = 0

    @SuppressLint("SetTextI18n")
    internal fun expandSet() {
        // Reads the delivery and plan selected earlier; plan_seq must hold an integer string,
        // because toInt throws on any other value, including the "" default.
        val prefs_loading = getSharedPreferences("scan_data", Context.MODE_PRIVATE)
        val deliveryNo = prefs_loading.getString("delivery_no", "")
        val planSeq = prefs_loading.getString("plan_seq", "")?.toInt()
        // The group list and the adapter are built inside ExpandSetCallback once the presenter
        // responds; this method only starts the load.
        mPickupPresenter.groupView(this@PickupActivity, deliveryNo!!, planSeq!!,
                response = ExpandSetCallback(this@PickupActivity, deliveryNo, planSeq))
        // Keep only one group expanded at a time
        exPandPickup.setOnGroupExpandListener { groupPosition ->
            for (i in 0 until mPickupAdapter.groupCount) {
                if (i != groupPosition)
                    exPandPickup.collapseGroup(i);
            }
        }
    }


    private fun onClick() {
        imgBack_Pickup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val animation = AnimationUtils.loadAnimation(this@PickupActivity, R.anim.alpha)
                imgBack_Pickup.startAnimation(animation)
                finish()
                this@PickupActivity.overridePendingTransition(
                        R.anim.trans_right_in,
                        R.anim.trans_right_out
                )
            }
        })
        // The camera scan icon is given a no-op listener, so tapping it does nothing here.
        imgCameraScan.setOnClickListener(NoOpClickListener)
        btnEnterWaybillNo.setOnClickListener(WaybillClickListener(this))
        savePickingUp.setOnClickListener(SaveClickListener(this))


        imageView8.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onSetInputWay()
            }
        })

    }

    // Cycles the input mode CHECK -> COMMENT -> UNCHECK -> CHECK and updates the checkbox icon
    private fun onSetInputWay() {
        when (INPUT_WAY) {
            "CHECK" -> {
                INPUT_WAY = "COMMENT"
                imageView8.setImageResource(R.drawable.ic_indeterminate_check_box_black_24dp)
            }
            "UNCHECK" -> {
                INPUT_WAY = "CHECK"
                imageView8.setImageResource(R.drawable.ic_check_box_checked)
            }
            "COMMENT" -> {
                INPUT_WAY = "UNCHECK"
                imageView8.setImageResource(R.drawable.ic_check_box_uncheck)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.pick_and_deli_menu, menu)
        val item = menu.findItem(R.id.item_sync)
        val item_confirm = menu.findItem(R.id.item_confirm)
        if (item != null) {
            tintMenuIcon(this, item, android.R.color.background_dark)
            tintMenuIcon(this, item_confirm, android.R.color.background_dark)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.item_confirm -> {
                saveCheckConFirm()
                true
            }

            R.id.item_sync -> {
                mPickupPresenter.syncData(this, this, lifecycle)
                expandSet()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Opens CloseLoadActivity only when no product has is_save equal to 2 and checkTotalScan
     * returns true; otherwise one of two info toasts explains which condition failed.
     */
    private fun saveCheckConFirm() {
        lateinit var groupItem: GroupViewPickup
        var check_Save: Boolean = true
        // Walks every child of every group; a single child with is_save 2 is enough to block
        // confirmation, and a null is_save never blocks it.
        for (i in 0 until mPickupAdapter.groupCount) {
            groupItem = mPickupAdapter.getGroup(i) as GroupViewPickup
            for (j in 0 until mPickupAdapter.getChildrenCount(i)) {
                val item = mPickupAdapter.getChild(i, j) as ChildViewPickup
                if (item.is_save != null && item.is_save == 2) {
                    check_Save = false
                }
            }
        }
        if (check_Save) {
            if (checkTotalScan()) {
                startActivity(Intent(this, CloseLoadActivity::class.java),
                        ActivityOptions.makeCustomAnimation(this, R.anim.trans_left_in,
                                R.anim.trans_left_out).toBundle())
            } else
                Toasty.info(applicationContext, getString(R.string.please_check_all_product), Toast.LENGTH_SHORT).show()
        } else {
            Toasty.info(applicationContext, getString(R.string.please_save_job), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Returns true only if every group has is_complete equal to 0; an adapter with no groups
     * returns false, because the loop never runs.
     */
    private fun checkTotalScan(): Boolean {
        var groupItem_check: Boolean = false
        lateinit var groupItem: GroupViewPickup
        for (i in 0 until mPickupAdapter.groupCount) {
            groupItem = mPickupAdapter.getGroup(i) as GroupViewPickup
            Log.d("ASd9as85d", groupItem.is_complete.toString())
            // At i == 0 the flag is recomputed from that group alone; after that, one false stays
            // false. For example, is_complete values 0, 0, 1 give true, true, then false.
            groupItem_check = (i == 0 || groupItem_check) && groupItem.is_complete != null && groupItem.is_complete == 0

        }
        return groupItem_check
    }

    /**
     * Wraps the icon so the tint applies across API levels; color is a colour resource id,
     * resolved through resources.getColor before tinting.
     */
    private fun tintMenuIcon(context: Context, item: MenuItem, color: Int) {
        DrawableCompat.wrap(item.icon).also { newIcon ->
            DrawableCompat.setTint(newIcon, context.resources.getColor(color))
            item.icon = newIcon
        }
    }

    /**
     * File names, without directory, of the photos currently shown in the three slots of the
     * reject dialog; "" means the slot is empty.
     */
    var picture1 = ""
    var picture2 = ""
    var picture3 = ""
    /**
     * Each slot's list receives a name or "" every time the dialog opens and a name after each
     * capture, so these lists grow with use.
     */
    var picTemp1 = arrayListOf<String>()
    var picTemp2 = arrayListOf<String>()
    var picTemp3 = arrayListOf<String>()

    /**
     * Collects the full path of the photo that a new capture replaces in a slot.
     */
    var deleteImage = arrayListOf<String>()
    var savedPictures1 = arrayListOf<String>()
    var savedPictures2 = arrayListOf<String>()
    var savedPictures3 = arrayListOf<String>()
    /**
     * Three slot names checked by the reject dialog's save button; at least one must be non-empty
     * before saving is allowed.
     */
    var arrayNameImage = arrayOfNulls<String>(3)
    /**
     * The save button also needs either a non-empty spinner comment or isComment equal to 7.
     */
    var commentOfspinner = ""
    var isComment = 0
    /**
     * Request codes 1888, 1889 and 1890 map to photo slots 0, 1 and 2, filling imgCommentPick01,
     * 02 and 03 respectively; results other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {

            // The old slot name is recorded before picture1 is overwritten below.
            deleteImage.add("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/" + picture1)
            val imgUri = Uri.parse(Utils.currentPhotoPath)
            val myFile = File(imgUri.path)
            try {
                // The file is resized in place first, so the bitmap decoded next and the stored
                // name both refer to the resized image.
                ObjectFunction.reSizeImages(Utils.currentPhotoPath)
                val inputStream = FileInputStream(myFile)
                imgCommentPick01?.setImageBitmap(BitmapFactory.decodeStream(inputStream))
                picTemp1.add(myFile.name)
                picture1 = myFile.name
                arrayNameImage[0] = myFile.name
            } catch (e: FileNotFoundException) {
                // A missing file returns early, before the slot name is updated, so the slot keeps
                // its previous photo.
                return
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Same steps as the first slot, using picture2, imgCommentPick02 and arrayNameImage[1].
        if (requestCode == 1889 && resultCode == Activity.RESULT_OK) {
            deleteImage.add("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/" + picture2)

            val imgUri = Uri.parse(Utils.currentPhotoPath)
            val myFile = File(imgUri.path)
            try {
                ObjectFunction.reSizeImages(Utils.currentPhotoPath)
                val inputStream = FileInputStream(myFile)
                imgCommentPick02?.setImageBitmap(BitmapFactory.decodeStream(inputStream))
                picTemp2.add(myFile.name)
                picture2 = myFile.name
                arrayNameImage[1] = myFile.name
            } catch (e: FileNotFoundException) {
                return
            } catch (e: IOException) {
                e.printStackTrace()

            }

        }

        // Same steps as the first slot, using picture3, imgCommentPick03 and arrayNameImage[2].
        if (requestCode == 1890 && resultCode == Activity.RESULT_OK) {
            deleteImage.add("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/" + picture3)

            val imgUri = Uri.parse(Utils.currentPhotoPath)
            val myFile = File(imgUri.path)
            try {
                ObjectFunction.reSizeImages(Utils.currentPhotoPath)
                val inputStream = FileInputStream(myFile)
                imgCommentPick03?.setImageBitmap(BitmapFactory.decodeStream(inputStream))
                picTemp3.add(myFile.name)
                picture3 = myFile.name
                arrayNameImage[2] = myFile.name
            } catch (e: FileNotFoundException) {
                return

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * An inner class, so it can write directly to the activity's dialog, photo and slot fields.
     * Children are found by looking up each group's order_no in details.
     */
    inner class PickupAdapter(

            val activity: PickupActivity,

            val context: Context,
            private val group: ArrayList<GroupViewPickup>,
            private val details: HashMap<String, ArrayList<ChildViewPickup>>,
            val presenter: PickupPresenter,
            val response: ((Boolean) -> Unit)
    ) : BaseExpandableListAdapter() {

        lateinit var qrCodeAdapter: QrCodeAdapter


        override fun getGroup(groupPosition: Int): Any {
            return group[groupPosition]
        }


        /**
         * Ids are just positions, and hasStableIds is false, so the list cannot rely on ids
         * staying with items when data changes.
         */
        override fun getGroupId(p0: Int): Long {
            return p0.toLong()
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
        override fun getGroupView(

                groupPosition: Int,
                isExpanded: Boolean,
                convertView: View?,

                parent: ViewGroup?
        ): View {
            ObjectFunction.setLang(activity)
            val groupItem = getGroup(groupPosition) as GroupViewPickup
            val view: View

            // Recycles convertView when the list supplies one, so every text, colour and listener
            // below must be set again on each call.
            view = convertView
                    ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_expandworkline, null)

            val tvPickUp_Consignment = view.findViewById(R.id.tvPickUp_Consignment) as TextView
            val img_arrow_drop = view.findViewById(R.id.img_arrow_drop) as ImageView
            val imgGenQR = view.findViewById(R.id.imgGenQR) as ImageView

            val textView26 = view.findViewById(R.id.textView26) as TextView
            val tvPickingUp_Box = view.findViewById(R.id.tvPickingUp_Box) as TextView

            tvPickUp_Consignment.text = activity.getString(R.string.order_no) + ": " + groupItem.order_no
            textView26.text = (groupPosition + 1).toString()
            // Shows scanned and total counts, e.g. a group with 3 of 5 products scanned reads
            // "Product(3|5)".
            tvPickingUp_Box.text = activity.getString(R.string.product) + "(" + groupItem.product_scanning_total.toString() + "|" + groupItem.product_total.toString() + ")"





            // Texts and the arrow use one colour when the scanned count equals the total, and the
            // other colour otherwise.
            if (groupItem.product_total == groupItem.product_scanning_total) {
                tvPickUp_Consignment.setTextColor(Color.parseColor("#1D781F"))
                textView26.setTextColor(Color.parseColor("#1D781F"))
                tvPickingUp_Box.setTextColor(Color.parseColor("#1D781F"))

                androidx.core.widget.ImageViewCompat.setImageTintMode(img_arrow_drop, PorterDuff.Mode.SRC_ATOP)
                androidx.core.widget.ImageViewCompat.setImageTintList(img_arrow_drop, ColorStateList.valueOf(Color.parseColor("#1D781F")))
            } else {
                tvPickUp_Consignment.setTextColor(Color.parseColor("#696969"))
                textView26.setTextColor(Color.parseColor("#696969"))
                tvPickingUp_Box.setTextColor(Color.parseColor("#696969"))

                androidx.core.widget.ImageViewCompat.setImageTintMode(img_arrow_drop, PorterDuff.Mode.SRC_ATOP)
                androidx.core.widget.ImageViewCompat.setImageTintList(img_arrow_drop, ColorStateList.valueOf(Color.parseColor("#696969")))
            }


            // The QR listener is replaced on each bind, so it always refers to this position's
            // groupItem.
            imgGenQR.setOnClickListener(GroupQrClickListener(this, this@PickupActivity, imgGenQR, groupItem))

            // The arrow icon follows the expanded state passed in by the list.
            img_arrow_drop.setImageResource(if (isExpanded) R.mipmap.ic_arrow_drop_down else R.mipmap.ic_arrow_drop_up)

            return view
        }


        override fun getChild(groupPosition: Int, childPosition: Int): Any {
            // Throws if a group's order_no has no entry in details, so both collections must be
            // built together.
            return (details[group[groupPosition].order_no])!![childPosition]
        }


        override fun getChildrenCount(groupPosition: Int): Int {
            return (details[group[groupPosition].order_no])!!.size
        }


        override fun getGroupCount(): Int {
            return group.size
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        private fun bitPicture1(): Bitmap? {
            val prefs_loading = context.getSharedPreferences("picture1", Context.MODE_PRIVATE)
            val prefstemp = prefs_loading?.getString("picture1", "")
            var inputStream: FileInputStream? = null
            if (prefstemp.toString() != "") {
                val imgUri = Uri.parse(prefstemp.toString())
                val myFile = File(imgUri.path)
                inputStream = FileInputStream(myFile)
            }
            var bitmap = BitmapFactory.decodeStream(inputStream)


            return bitmap
        }


        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }

        @SuppressLint("SetTextI18n")
        override fun getChildView(
                groupPosition: Int,
                childPosition: Int,
                isLastChild: Boolean,
                convertView: View?,

                parent: ViewGroup?
        ): View {

            // Scan state used by the checkbox listener: 0 for "0", 1 for "1", and 2 for any other
            // value, including null.
            var status = 0
            val childItem = getChild(groupPosition, childPosition) as ChildViewPickup

            val view: View =
                    convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_child, null)

            val tvExpand_Box = view.findViewById(R.id.tvExpand_Box) as TextView
            val tvExpand_Count = view.findViewById(R.id.tvExpand_Count) as TextView
            val imgEditBoxNoPickup = view.findViewById(R.id.imgEditBoxNoPickup) as ImageView

            val tvExpand_waybill_no = view.findViewById(R.id.tvExpand_waybill_no) as TextView
            val cbExpand_isscaned = view.findViewById(R.id.cbExpand_isscaned) as ImageView
            val textView29 = view.findViewById(R.id.textView29) as TextView
            val tvExpand_wwigth = view.findViewById(R.id.tvExpand_wwigth) as TextView


            tvExpand_wwigth.text = activity.getString(R.string.weight) + ": " + childItem.product_weight.toString()
            tvExpand_Box.text = activity.getString(R.string.product) + ": " + childItem.product_name
            tvExpand_Count.text = (childPosition + 1).toString()
            tvExpand_waybill_no.text = activity.getString(R.string.code) + ": " + childItem.product_code

            // "0" disables the edit pencil and shows an empty box; "1" enables it and shows a
            // checked box.
            if (childItem.is_scanned == "0") {
                status = 0
                imgEditBoxNoPickup.isEnabled = false
                imgEditBoxNoPickup.setImageResource(R.drawable.epencil_disable)
                cbExpand_isscaned.setImageResource(R.drawable.ic_check_box_uncheck)
                textView29.visibility = View.GONE

            } else if (childItem.is_scanned == "1") {
                status = 1
                imgEditBoxNoPickup.isEnabled = true
                imgEditBoxNoPickup.setImageResource(R.drawable.epencil_enable)
                cbExpand_isscaned.setImageResource(R.drawable.ic_check_box_checked)
                textView29.visibility = View.GONE

            } else {
                // Any other state counts as flagged: the pencil is enabled and the box shows as
                // indeterminate.
                status = 2
                imgEditBoxNoPickup.setImageResource(R.drawable.epencil_enable)
                cbExpand_isscaned.setImageResource(R.drawable.ic_indeterminate_check_box_black_24dp)
                imgEditBoxNoPickup.isEnabled = true
                // textView29 appears only when a flagged product has an empty comment and no
                // pictures; a null field does not equal "" and keeps it hidden.
                if (childItem.comment == "" && childItem.picture1 == "" && childItem.picture2 == "" && childItem.picture3 == "") {
                    textView29.visibility = View.VISIBLE

                } else {
                    textView29.visibility = View.GONE

                }
            }


            // The pencil opens the reject flow for this exact group and child position.
            imgEditBoxNoPickup.setOnClickListener(ChildRejectClickListener(this, imgEditBoxNoPickup, childItem, groupPosition, childPosition))
            // status is captured when the row is bound; the listener keeps cycling it 0 -> 1 -> 2 -> 0.
            cbExpand_isscaned.setOnClickListener(ChildScanClickListener(this, this@PickupActivity,
                    Ref.IntRef().also { it.element = status }, childItem, imgEditBoxNoPickup, cbExpand_isscaned, textView29))


            return view
        }


        /**
         * Replaces the product at position in the order's list, then refreshes the list.
         */
        internal fun updateChild(key: String, position: Int, model: ChildViewPickup, positionGroup: Int) {
            val oldModel = details[key]!![position]
            details[key]!!.set(position, model)
            details.put(key, details[key]!!)


            notifyDataSetChanged()
            var exPandPickup = findViewById<ExpandableListView>(R.id.exPandPickup)
            // Re-expands the edited group after the refresh, which through the expand listener
            // collapses all other groups.
            exPandPickup.expandGroup(positionGroup)
        }


        /**
         * Builds and shows a non-cancelable reject dialog for one product, wires its reason
         * spinner, camera slots, save and close buttons, then preloads the product's saved
         * pictures into the three slots.
         */
        fun takeRejectDialog(context: Context, activity: Activity, oderNo: String, product_name: String,
                             presenter: PickupPresenter, groupPosition: Int, childPosition: Int) {

            val childItem = getChild(groupPosition, childPosition) as ChildViewPickup

            val builder = AlertDialog.Builder(context)
            builder.setCancelable(false)

            val inflater = LayoutInflater.from(context)

            // Stored in an activity field so the save and camera listeners and onActivityResult
            // act on this dialog's views.
            popupInputDialogView = inflater.inflate(R.layout.take_reject_dialog_pickup, null)
            builder.setView(popupInputDialogView)
            ObjectFunction.setLang(activity)
            alertDialog = builder.create()

            alertDialog.window!!.attributes.windowAnimations = R.style.DialogSlide
            // The dialog is shown before the lookups below; setView means the widgets exist as
            // soon as the dialog is created.
            alertDialog.show()

            val textView32 = popupInputDialogView?.findViewById<TextView>(R.id.textView32)
            val textView33 = popupInputDialogView?.findViewById<TextView>(R.id.textView33)

            val spinner = popupInputDialogView?.findViewById<Spinner>(R.id.spinner)
            val tvConsignment_con_dialog = popupInputDialogView?.findViewById<TextView>(R.id.tvConsignment_con_dialog)
            val tv_BoxNo_Dialog = popupInputDialogView?.findViewById<TextView>(R.id.tv_BoxNo_Dialog)
            val imgClose_dialog1 = popupInputDialogView?.findViewById<ImageView>(R.id.imgClose_dialog1)

            // Overwrites the activity's slot views, so photos captured from now on go into this
            // dialog.
            imgCommentPick01 = popupInputDialogView?.findViewById<ImageView>(R.id.imgCommentPick_01)
            imgCommentPick02 = popupInputDialogView?.findViewById<ImageView>(R.id.imgCommentPick_02)
            imgCommentPick03 = popupInputDialogView?.findViewById<ImageView>(R.id.imgCommentPick_03)


            val btnSave_take_reject = popupInputDialogView?.findViewById<Button>(R.id.btnSaveComent_PICK)


            textView32?.text = activity.getString(R.string.reason) + ": "
            textView33?.text = activity.getString(R.string.picture) + ": "



            tvConsignment_con_dialog?.text = activity.getString(R.string.order_no) + ": " + oderNo
            tv_BoxNo_Dialog?.text = activity.getString(R.string.product) + ": " + product_name

            // The spinner items and the selected reason are filled in asynchronously through
            // RejectSpinnerCallback.
            presenter.getRemark(context, RejectSpinnerCallback(this, this@PickupActivity, context, spinner, childItem))

            btnSave_take_reject?.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
                            btnSave_take_reject.startAnimation(animation)

                            // The slots are read at click time, so photos captured after the
                            // dialog opened count. For example, ["", "a.jpg", ""] with an empty
                            // comment and isComment 0 gives the reason toast.
                            if (arrayNameImage[0] != "" || arrayNameImage[1] != "" || arrayNameImage[2] != "") {
                                if (commentOfspinner != "" || isComment == 7) {
                                    RejectSaveClickListener(this@PickupAdapter, this@PickupActivity, childItem, childPosition, groupPosition).onClick(v)
                                } else {
                                    Toasty.info(context, activity.getString(R.string.please_give_reason), Toast.LENGTH_LONG).show()
                                }
                            } else {
                                Toasty.info(context, activity?.getString(R.string.please_capture_image), Toast.LENGTH_LONG).show()
                            }


                        }
                    })

            // Slot 1 uses RejectCameraClickListener and slots 2 and 3 use their own listeners;
            // each slot routes to its matching request code in onActivityResult.
            imgCommentPick01!!.setOnClickListener(RejectCameraClickListener(this, this@PickupActivity, context, activity))
            imgCommentPick02!!.setOnClickListener(TakeRejectPhoto02Listener(this, context, activity))
            imgCommentPick03!!.setOnClickListener(TakeRejectPhoto03Listener(this, context, activity))

            // The product's picture fields must be non-null, because the !! throws otherwise; ""
            // means that slot has no saved photo.
            picture1 = childItem.picture1!!
            if (picture1 != "") {
                try {

                    arrayNameImage[0] = childItem.picture1
                    picTemp1.add(picture1)
                    // Saved photos are read from the app's Pictures directory by file name;
                    // decodeFile returns null for a missing file, and other failures are only
                    // printed.
                    val bitmap = BitmapFactory.decodeFile(File("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/" + picture1).absolutePath)
                    imgCommentPick01?.setImageBitmap(bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                // An empty slot is reset to "", so a name left over from an earlier dialog does
                // not satisfy the save check.
                picTemp1.add("")
                arrayNameImage[0] = ""
            }


            picture2 = childItem.picture2!!
            if (picture2 != "") {
                try {

                    arrayNameImage[1] = childItem.picture2
                    picTemp2.add(picture2)
                    val bitmap = BitmapFactory.decodeFile(File("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/" + picture2).absolutePath)
                    imgCommentPick02?.setImageBitmap(bitmap)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                picTemp2.add("")
                arrayNameImage[1] = ""
            }

            picture3 = childItem.picture3!!
            if (picture3 != "") {
                try {

                    arrayNameImage[2] = childItem.picture3
                    picTemp3.add(picture3)
                    val bitmap = BitmapFactory.decodeFile(File("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/" + picture3).absolutePath)
                    imgCommentPick03?.setImageBitmap(bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                picTemp3.add("")
                arrayNameImage[2] = ""
            }

            // The close button gets the product so its listener can act on this row's data.
            imgClose_dialog1?.setOnClickListener(CloseRejectDialogListener(this, context, imgClose_dialog1, childItem))


        }

        /**
         * Creates a uniquely named empty .jpg in the app's external Pictures directory, named
         * "EPOD_" plus a second-precision timestamp, "_" and a random suffix from createTempFile;
         * it throws if that directory is unavailable.
         */
        internal fun createImageFile(context: Context): File {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "EPOD_" + timeStamp + "_"
            val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            val image = File.createTempFile(imageFileName, ".jpg", storageDir)

            // Records the path for onActivityResult, which resizes, decodes and names the photo
            // from it; creating a second file before the result arrives changes which file is
            // read.
            Utils.currentPhotoPath = image.absolutePath
            return image
        }
    }


    override fun onSuccessLogout() {
        TODO("Not yet implemented")
    }

    /**
     * Shows the loading dialog that the error and success callbacks later dismiss.
     */
    override fun onStartSync() {
        dialogLoading = CustomProgressDialog(this, getString(R.string.loading))
        dialogLoading?.show()
    }

    override fun onErrorSync(mes: String) {
        Toasty.error(this, getString(R.string.sync_error), Toast.LENGTH_SHORT).show()
        // The !! requires onStartSync to have run first; with a null dialogLoading this line
        // throws.
        if (dialogLoading?.isShowing!!) {
            dialogLoading?.dismiss()
        }
    }

    /**
     * Reloads the list and checks delete logs before dismissing the loading dialog, under the same
     * onStartSync precondition.
     */
    override fun onSuccessSync() {
        showDialogIsHaveLogDelete()
        expandSet()
        Toasty.success(this, getString(R.string.synced), Toast.LENGTH_SHORT).show()
        if (dialogLoading?.isShowing!!) {
            dialogLoading?.dismiss()
        }
    }


    private fun showDialogIsHaveLogDelete() {
        Log.d("8a2c89", "---")
        try {
            // Observes with this activity as lifecycle owner, so updates stop when it is
            // destroyed; an exception thrown while getting the data is printed and ignored.
            mPickupPresenter.getLogDelete(this).observe(this, PickupLogDeleteObserver(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
