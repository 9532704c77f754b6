/*
 * Builds the recording home screen as a custom layout: a title row with pro and import icons at
 * its right end, the other children stacked below it, and the recording list filling the leftover
 * height. onMeasure measures the header children first and gives the list whatever height they
 * leave. onLayout then stacks the non-icon children from the top and pins both icons to the right
 * edge, centred on the title. The init block ties VIP state, recording state and the audio history
 * database flow to the icons and the list adapter.
 */
package free.youdao.record

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import androidx.core.view.postDelayed
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.util.setButtonOnClickListener
import com.cydetro.record.AbsAudioHomeLayout
import com.cydetro.record.audio.dao.AudioDatabase
import app.view.util.imageView
import app.view.util.recyclerView
import app.view.util.textView
import app.view.util.actualHeight
import app.view.util.actualWidth
import app.view.util.centerY
import app.view.util.color
import app.view.util.dp
import app.view.util.halfHeight
import app.view.util.place
import app.view.util.setClickEffect
import kotlinx.coroutines.launch
import app.home.ServerTimeSync as StorageConfig
import app.view.util.setFont
import app.view.util.setMargins
import app.subs.VipManager as VipChecker
import com.cydetro.record.R

class RecordHomeLayout(context: Context) : AbsAudioHomeLayout(context) {


    private val titleView: AppCompatTextView = textView(TitleViewInitializer)
    private val proIcon: AppCompatImageView = imageView(ProIconInitializer)
    private val importIcon: AppCompatImageView = imageView(ImportIconInitializer)
    private val adapter = itemCache
    /**
     * The list is brought to the front so it draws above its siblings. The item animator is
     * removed so list updates do not animate.
     */
    private val recyclerView: RecyclerView = recordList.apply {
        bringToFront()
        layoutManager = LinearLayoutManager(context)
        itemAnimator = null
        overScrollMode = OVER_SCROLL_NEVER
    }

    /**
     * Holds the item count after the previous emission. Zero means no list has arrived yet, so the
     * first load never scrolls.
     */
    private var lastItemCount = 0

    init {
        // The pro icon starts GONE and becomes visible only for users who are not VIP.
        VipChecker.isVip.observe(this) {
            proIcon.isVisible = !it
        }

        // Import is disabled for as long as a recording is in progress.
        viewModel.isRecording.observe(this) {
            importIcon.isEnabled = !it
        }
        lifecycleScope.launch {
            // flowWithLifecycle stops collecting when the lifecycle falls below STARTED and
            // resumes when it returns to STARTED.
            AudioDatabase.instance.audioHistoryDao().observeAll()
                .flowWithLifecycle(lifecycle)
                .collect {
                    // The audio held by StorageConfig is not listed on the home screen
                    it.filterNot {
                        // currentAudio is read again on each emission, so a change to it only
                        // takes effect on the next database emission.
                        val current = StorageConfig.currentAudio
                        current != null && it.id == current.id
                    }.let {
                        adapter.submitList(it)
                    }
                    // Requests a layout of this home layout 200 ms after each submission.
                    recyclerView.postDelayed(200) {
                        requestLayout()
                    }
                    // Scrolls only when the list grew after an earlier non-empty load. For
                    // example, going from 3 to 4 items scrolls to position 0 once the list has
                    // been laid out.
                    if (lastItemCount != 0 && adapter.itemCount > lastItemCount) {
                        recyclerView.doOnLayout {
                            (recyclerView.layoutManager as LinearLayoutManager).scrollToPosition(0)
                        }
                    }
                    lastItemCount = adapter.itemCount
                }
        }
    }

    private object ProIconInitializer : (ImageView) -> Unit {
        override fun invoke(p1: ImageView): Unit = p1.run {
            visibility = View.GONE
            setMargins(right = 8.dp)
            setPadding(8.dp, 8.dp, 8.dp, 8.dp)
            setImageResource(R.drawable.ic_home_pro)
            setClickEffect()
            setButtonOnClickListener(ProClickListener(this))
        }
    }

    private object ImportIconInitializer : (ImageView) -> Unit {
        override fun invoke(p1: ImageView): Unit = p1.run {
            setPadding(8.dp, 8.dp, 8.dp, 8.dp)
            setImageResource(R.drawable.ic_home_import)
            setClickEffect()
            setButtonOnClickListener(ImportClickListener(this))
        }
    }

    private object TitleViewInitializer : (TextView) -> Unit {
        override fun invoke(p1: TextView): Unit = p1.run {
            setMargins(left = 16.dp, top = 16.dp)
            setText(R.string.app_name)
            textSize = 26f
            setTextColor(color(R.color.text_headline))
            setFont(R.font.gilroy_bold)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Layout stacks the non-icon children in the order they were added, with each child's top at
     * the running height plus its own top margin.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var curTop = 0
        children.filterNot { it == proIcon || it == importIcon }.forEach {
            it.place(it.marginLeft, curTop + it.marginTop, Gravity.START)
            curTop += it.actualHeight
        }

        proIcon.place(proIcon.marginRight,
                titleView.centerY - proIcon.halfHeight,
                Gravity.END)

        // With the pro icon visible, the import icon is offset from the right edge by the pro
        // icon's width plus the import icon's right margin. With the pro icon GONE, the offset is
        // 6dp plus that margin.
        val startHorizontal = if(proIcon.isVisible) proIcon.actualWidth else 6.dp
        importIcon.place(startHorizontal + importIcon.marginRight,
                titleView.centerY - importIcon.halfHeight,
                Gravity.END)
    }

    /**
     * The icons are measured but add no height, because they share the title's row. The list is
     * measured last, with the summed header height passed as height already used.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var usedHeight = 0
        children.forEach {
            if (it == recyclerView) return@forEach
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
            if (it == proIcon || it == importIcon) return@forEach
            usedHeight += it.actualHeight
        }
        measureChildWithMargins(recyclerView, widthMeasureSpec, 0, heightMeasureSpec, usedHeight)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The context is cast to Activity, so any other context type throws a ClassCastException here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as Activity).window.decorView.setBackgroundColor(Color.WHITE)
    }
}
