/*
 * Click listener shared by views that need one but must ignore every click.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // No operation
    }
}
