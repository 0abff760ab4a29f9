package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import viewholders.BaseViewHolder

/** A row of a filter spinner's list. */
class SpinnerViewHolder(
    parent: ViewGroup,
    inflater: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding,
) : BaseViewHolder(parent, inflater)
