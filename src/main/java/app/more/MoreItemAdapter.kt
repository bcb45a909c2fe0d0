/*
 * Binds each MoreItem to a recycled or newly inflated row that shows an icon, a title and an
 * optional subtitle, and makes the row clickable.
 */
package app.more

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyletra.uxi.models.more_item.MoreItem
import com.cyletra.uxi.onboarding.android.R

class MoreItemAdapter(context:Context, private val items: List<MoreItem>, val menuState:MoreMenuState):ArrayAdapter<MoreItem>(context, R.layout.more_item_content,items){

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        // A row is inflated only when there is no convertView to recycle, and bound either way.
        if(convertView ==null ){
            val layoutInflater = LayoutInflater.from(context)
            view= layoutInflater.inflate(R.layout.more_item_content,parent,false) as ConstraintLayout
        }
        val itemSelected = items[position]
        // The !! calls throw if the inflated layout lacks any of these three views.
        val moreContentIcon = view!!.findViewById<AppCompatImageView>(R.id.moreTitleImageView)!!
        val moreContentTitle = view.findViewById<AppCompatTextView>(R.id.moreTitleTextView)!!
        val moreContentSubtitle = view.findViewById<AppCompatTextView>(R.id.moreSubTitleTextView)!!

        itemSelected.itemImage?.let {
            moreContentIcon.setImageResource(it)
        }
        moreContentTitle.text = itemSelected.itemTitle
        moreContentSubtitle.text = itemSelected.itemSubTitle

        // An empty subtitle, as the fixed menu entries use, hides that line so the title stands
        // alone.
        moreContentSubtitle.visibility = if (itemSelected.itemSubTitle =="") View.GONE else View.VISIBLE

        // A new listener is set on every bind with this adapter and the current position, so a
        // recycled row never keeps its old position.
        view.setOnClickListener(MoreItemClickListener(this, position))

        return view
    }
}
