package com.dorlevia.soc_epod.view.drop.fragment.sending

import androidx.fragment.app.Fragment

/**
 * The Sending tab of DropActivity.
 */
class SendingFragment : Fragment()
