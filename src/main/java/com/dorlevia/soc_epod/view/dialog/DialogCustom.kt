/*
 * Builds and shows pop-up dialogs from the custom_alert_dialog and filter_date_dialog layouts, and
 * reports user choices through caller-supplied lambdas instead of return values. Each method
 * inflates its own view, creates an AlertDialog, applies the DialogSlide window animation and
 * wires click listeners on that view, so no state is shared between calls. The message dialogs
 * differ only in cancel-button visibility, cancelability and whether confirming dismisses. The
 * date filter keeps a pair of yyyy-MM-dd strings, validates them on submit and copies them into
 * ObjectFunction.
 */
package com.dorlevia.soc_epod.view.dialog

import android.app.DatePickerDialog
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.AnimationUtils
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.util.ObjectFunction
import com.google.android.material.button.MaterialButton
import kotlinx.android.synthetic.main.filter_date_dialog.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Stateless holder; every method can be called on any instance with an Activity-style context able
 * to host a dialog.
 */
class DialogCustom {
    /**
     * With oneBtn false, both cancel and confirm show; with oneBtn true, only confirm shows. Only
     * confirm invokes callBack.
     */
    fun onDialog(
        context: Context,
        oneBtn: Boolean,
        title: String,
        messess: String,
        callBack: (Boolean, String) -> Unit
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.custom_alert_dialog, null)
        val builder = AlertDialog.Builder(context).setView(view)
        val alertDialog = builder.create()
        // Setting the animation before show() makes the entry transition use DialogSlide.
        alertDialog.window!!.attributes.windowAnimations = R.style.DialogSlide
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = title
        val tvMessess = view.findViewById<TextView>(R.id.tvMessess)
        tvMessess.text = messess
        val back = ColorDrawable(Color.TRANSPARENT)
        // A transparent background inset by 50 pixels on every side lets the layout's own shape
        // show with a margin from the screen edges.
        val inset = InsetDrawable(back, 50)
        alertDialog.window?.setBackgroundDrawable(inset)
        // show() comes before the button lookups, but the view is already inflated, so the
        // visibility changes still apply.
        alertDialog.show()
        if (!oneBtn) {
            view.findViewById<TextView>(R.id.btnCancel).visibility = VISIBLE
        } else {
            view.findViewById<TextView>(R.id.btnCancel).visibility = GONE
        }
        // Cancel dismisses without calling callBack, so the caller hears nothing when the user
        // backs out this way.
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            val animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
            view.findViewById<TextView>(R.id.btnCancel).startAnimation(animation)
            alertDialog.dismiss()
        }
        view.findViewById<MaterialButton>(R.id.btnConfirm).setOnClickListener {
            val animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
            view.findViewById<MaterialButton>(R.id.btnConfirm).startAnimation(animation)
            // The callback always receives true and the fixed string "www", whatever the dialog
            // showed.
            callBack(true, "www")
            alertDialog.dismiss()
        }
    }

    /**
     * Collects a from date and a to date, both as yyyy-MM-dd text. callBack runs only when both
     * fields are non-blank after trimming.
     */
    fun filterDateDialog(
        context: Context,
        callBack: (Boolean, String, String) -> Unit
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.filter_date_dialog, null)
        val builder = AlertDialog.Builder(context).setView(view)
        val alertDialog = builder.create()
        alertDialog.window!!.attributes.windowAnimations = R.style.DialogSlide

        alertDialog.show()
        view.findViewById<ImageView>(R.id.imgClose_dialog).setOnClickListener {
            alertDialog.dismiss()
        }

        // Uses the device default locale, so the same strings are produced by the initial fill and
        // by both pickers.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = sdf.format(Date())
        // The from field starts filled with today's date and the cursor goes to its end; the to
        // field keeps whatever the layout gives it.
        view.editText.setText(currentDate)
        view.editText.setSelection(view.editText.text.length)
        view.editText2.setSelection(view.editText2.text.length)
        view.editText.setOnClickListener {
            val animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
            view.editText.startAnimation(animation)
            // Each picker opens on today's date, not on the date already in the field.
            val cal = Calendar.getInstance(Locale.getDefault())
            val dateSetListener = object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    datePicker: DatePicker?, year: Int, monthOfYear: Int,
                    dayOfMonth: Int
                ) {
                    val newDate = Calendar.getInstance()
                    // Calendar months are zero-based as DatePicker reports them, so picking the
                    // third month gives monthOfYear 2, which formats as "03".
                    newDate.set(year, monthOfYear, dayOfMonth)
                    view.editText.setText(sdf.format(newDate.time))
                    // Choosing a from date also resets the to date to today, overwriting any to
                    // date picked earlier.
                    view.editText2.setText(currentDate)
                    view.editText.setSelection(view.editText.text.length)
                    // Hides the validation message once the field holds text, so an error shown by
                    // the submit button clears after a pick.
                    if (view.editText.text.toString().trim() != "") {
                        view.textView18.visibility = GONE
                    }
                }
            }
            DatePickerDialog(
                context, dateSetListener, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        view.editText2.setOnClickListener {
            val animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
            view.editText2.startAnimation(animation)
            val cal = Calendar.getInstance(Locale.getDefault())
            val dateSetListener = object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    datePicker: DatePicker?, year: Int, monthOfYear: Int,
                    dayOfMonth: Int
                ) {
                    val newDate = Calendar.getInstance()
                    newDate.set(year, monthOfYear, dayOfMonth)
                    // Unlike the from picker, this only changes the to field and leaves the from
                    // field alone.
                    view.editText2.setText(sdf.format(newDate.time))
                    view.editText2.setSelection(view.editText2.text.length)
                    if (view.editText2.text.toString().trim() != "") {
                        view.textView18.visibility = GONE
                    }
                }
            }
            DatePickerDialog(
                context, dateSetListener, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        // Submit button: validates both fields, then either shows textView18 or hands the dates
        // back and closes.
        view.button.setOnClickListener {
            val animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
            view.button.startAnimation(animation)
            val sharedPreferenc =
                context.getSharedPreferences("getDateFilter", MODE_PRIVATE)
            sharedPreferenc.edit().clear()
            val from = view.editText.text.toString().trim()
            val To = view.editText2.text.toString().trim()
            // An empty from is checked first. Either missing field shows the same select_to_date
            // text.
            if (from == "") {
                view.textView18.text = context.getString(R.string.select_to_date)
                view.textView18.visibility = VISIBLE
            } else if (To == "") {
                view.textView18.text = context.getString(R.string.select_to_date)
                view.textView18.visibility = VISIBLE
            } else {
                // Dismissal happens only on this path, so a failed validation leaves the dialog
                // open for another try.
                callBack(true, from, To)
                alertDialog.dismiss()
            }
            // These run after every submit, valid or not, so ObjectFunction can end up holding an
            // empty from or to string.
            ObjectFunction.fromDate = from
            ObjectFunction.toDate = To
        }
    }

    /**
     * Non-cancelable single-button notice whose confirm button is relabelled with the close
     * string.
     */
    fun singleButtonEnableGPS(
        context: Context,
        title: String,
        messes: String,
        callBack: (Boolean) -> Unit
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.custom_alert_dialog, null)
        val builder = AlertDialog.Builder(context).setView(view)
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.window!!.attributes.windowAnimations = R.style.DialogSlide
        alertDialog.show()
        val back = ColorDrawable(Color.TRANSPARENT)
        val inset = InsetDrawable(back, 50)
        alertDialog.window?.setBackgroundDrawable(inset)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = title
        val tvMessess = view.findViewById<TextView>(R.id.tvMessess)
        tvMessess.text = messes
        view.findViewById<TextView>(R.id.btnCancel).visibility = GONE
        val btnConfirm = view.findViewById<MaterialButton>(R.id.btnConfirm)
        btnConfirm.text = context.getString(R.string.close)
        // Unlike singleButton, confirm only reports to callBack and never dismisses. Since the
        // dialog is not cancelable, back and outside touches don't close it either.
        view.findViewById<MaterialButton>(R.id.btnConfirm).setOnClickListener {
            callBack(true)
        }
    }

    /**
     * Same layout and setup as singleButtonEnableGPS, but here confirm reports true and then
     * dismisses.
     */
    fun singleButton(
        context: Context,
        title: String,
        messes: String,
        callBack: (Boolean) -> Unit
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.custom_alert_dialog, null)
        val builder = AlertDialog.Builder(context).setView(view)
        val alertDialog = builder.create()
        // Not cancelable, so back presses and outside touches are ignored and the confirm button
        // is the only way out.
        alertDialog.setCancelable(false)
        alertDialog.window!!.attributes.windowAnimations = R.style.DialogSlide
        alertDialog.show()
        val back = ColorDrawable(Color.TRANSPARENT)
        val inset = InsetDrawable(back, 50)
        alertDialog.window?.setBackgroundDrawable(inset)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = title
        val tvMessess = view.findViewById<TextView>(R.id.tvMessess)
        tvMessess.text = messes
        view.findViewById<TextView>(R.id.btnCancel).visibility = GONE
        val btnConfirm = view.findViewById<MaterialButton>(R.id.btnConfirm)
        btnConfirm.text = context.getString(R.string.close)
        // callBack runs before dismiss, so the dialog is still showing while the caller reacts.
        view.findViewById<MaterialButton>(R.id.btnConfirm).setOnClickListener {
            callBack(true)
            alertDialog.dismiss()

        }
    }


}
