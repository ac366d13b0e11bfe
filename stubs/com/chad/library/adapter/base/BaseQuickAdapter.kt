// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): an adapter that inflates one
// layout per item and lets the subclass bind it.
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(private val layoutResId: Int, val data: List<T>) : RecyclerView.Adapter<BaseViewHolder>() {

    protected abstract fun convert(helper: BaseViewHolder, item: T)

    /**
     * Always BaseViewHolder; the library instantiates VH.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = convert(holder, data[position])

    override fun getItemCount() = data.size
}
