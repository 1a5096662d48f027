package com.misarel.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.misarel.R
import com.norroria.models.Contact

/**
 * Adapter class for Contact Select operations.
 *
 * @param context       Activity Context
 */
class PickContactAdapter(private val context: Context) : RecyclerView.Adapter<PickContactAdapter.ContactViewHolder>() {

    private var contacts: List<Contact>? = null

    /**
     * For set the list to contacts
     *
     * @param contacts List
     */
    fun setContacts(contacts: List<Contact>?) {
        this.contacts = contacts
    }

    /**
     * callback method to be invoked when an item in this RecyclerView has been created.
     *
     * @param viewGroup Recycler view group
     * @param viewType  view type
     * @return view holder
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ContactViewHolder {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return ContactViewHolder(layoutInflater.inflate(R.layout.row_pick_contact,
                viewGroup, false))
    }


    /**
     * callback method to be invoked when an item in this RecyclerView has been selected and set
     * contact number
     *
     * @param holder   holder
     * @param position position
     */
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = contacts!![position]
        holder.txtNumber.text = contact.contactNos
        if (contacts!!.size == 1) {
            holder.checkBox.visibility = View.GONE
            holder.noDivider.visibility = View.GONE
        } else {
            holder.noDivider.visibility = View.VISIBLE
            holder.checkBox.isChecked = contact.selected == 1
        }
        holder.viewRow.setOnClickListener {
            if (contacts!!.size > 1) {
                contact.selected = if (contact.selected == 1) 0 else 1
                holder.checkBox.isChecked = contact.selected == 1
            }
        }
    }

    override fun getItemCount(): Int {
        return contacts!!.size
    }

    inner class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtNumber: TextView
        val viewRow: View
        val checkBox: CheckBox
        var noDivider: View

        init {
            txtNumber = view.findViewById<TextView>(R.id.text_number)!!
            checkBox = view.findViewById<CheckBox>(R.id.checkbox_user)!!
            viewRow = view.findViewById<View>(R.id.view_number)!!
            noDivider = view.findViewById<View>(R.id.no_divider)!!
        }
    }
}
