package com.dorlevia.soc_epod.view.drop.fragment.delivered

import androidx.fragment.app.Fragment

/**
 * The Delivered tab of DropActivity.
 */
class DeliveredFragment : Fragment()
