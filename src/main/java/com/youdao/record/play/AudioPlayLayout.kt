package com.youdao.record.play

import adapter.DetailAdapter
import adapter.HeaderAdapter
import adapter.HideRunnable
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import click.ButtonHelper
import com.youdao.record.audio.viewmodel.MainViewModel
import com.youdao.record.human.HumanGuideLayout
import com.youdao.record.human.HumanTranscriptionActivity
import com.youdao.record.vip.OverUsedMask
import com.youdao.record.widget.LifecycleViewGroup
import config.AppConfig
import data.AudioEntity
import data.AudioRepository
import ext.ViewExtensions
import factory.AudioViewModelFactory
import images.ImageFactory
import membership.MaskType
import membership.VipChecker
import util.ViewExt
import util.ViewHelper
import views.CollectionUtils
import youdao.smart.voice.recorder.memo.transcribe.free.R

/**
 * Full-screen playback page that stacks a top icon row, a scrolling header-plus-detail list, a
 * fixed-height play bar and overlays, and keeps the list's highlighted row in step with the bar's
 * reported playback time.
 */
class AudioPlayLayout(context: Context) : LifecycleViewGroup(context) {
  /**
   * The view model is scoped to the hosting activity's store, so this layout shares the activity's
   * MainViewModel; the context must be a ComponentActivity or this cast throws.
   */
  private val viewModelLazy = (this.context as ComponentActivity).let { activity ->
    ViewModelLazy(
      MainViewModel::class,
      { activity.viewModelStore },
      {
        AudioViewModelFactory(AudioRepository.getInstance(context))
      },
      { activity.defaultViewModelCreationExtras }
    )
  }
  private val viewModel: MainViewModel
    get() = viewModelLazy.value
  
  private val leftIcon: AppCompatImageView = ImageFactory.createIcon(this)
  private val moreButton: AppCompatImageView = CollectionUtils.imageView(this) {
    ViewExtensions.setMargins(this, top = ViewHelper.dp(8), right = ViewHelper.dp(8))
    val padding = ViewHelper.dp(8)
    setPadding(padding, padding, padding, padding)
    setImageResource(R.drawable.ic_edit_more)
    ViewExt.applyClickEffect(this)
    ButtonHelper.onClick(this, EditMoreClickListener(this, this@AudioPlayLayout, context))
  }
  
  private val humanButton: AppCompatImageView = CollectionUtils.imageView(this) {
    ViewExtensions.setMargins(this, top = ViewHelper.dp(8))
    val padding = ViewHelper.dp(8)
    setPadding(padding, padding, padding, padding)
    setImageResource(R.drawable.ic_menu_human)
    ViewExt.applyClickEffect(this)
    ButtonHelper.onClick(
      this,
      HumanMenuClickListener(
        context,
        this@AudioPlayLayout
      )
    )
    visibility = GONE
  }
  
  private val recyclerView: RecyclerView = CollectionUtils.recyclerView(this) {
    setPadding(0, ViewHelper.dp(4), 0, ViewHelper.dp(16))
    clipToPadding = false
    overScrollMode = OVER_SCROLL_NEVER
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ViewCompat.setScrollIndicators(this, ViewCompat.SCROLL_INDICATOR_TOP)
    }
  }
  
  /**
   * The callback gets a time and picks the list position from the sorted marker start times. With
   * positions [0, 5000, 12000] and time 6000, binarySearch returns -3, giving nextIndex 2; an
   * exact hit on 5000 returns 1, also giving 2. The result is the count of markers starting at or
   * before the time, which is the concat-adapter position of the current marker because the header
   * sits at position 0.
   */
  private val bar = AudioPlayBar(context, {
    val nextIndex = positions?.let { list ->
      val index = list.binarySearch(it)
      if (index < 0) -index - 1 else index + 1
    } ?: return@AudioPlayBar
    // Scrolling and rebinding run only when the position changes, so repeated ticks within one
    // marker cost nothing.
    if (selectedIndex == null || nextIndex != selectedIndex) {
      recyclerView.scrollToPosition(nextIndex)
      detailAdapter?.let { adapter ->
        // position 0 of the concat adapter belongs to the header
        val detailIndex = nextIndex - 1
        // The old row is rebound with payload false before the new row gets true, so at most one
        // row shows as selected.
        adapter.selectedIndex?.let { adapter.notifyItemChanged(it, false) }
        adapter.selectedIndex = detailIndex
        adapter.notifyItemChanged(detailIndex, true)
      }
      selectedIndex = nextIndex
    }
  }).also {
    // Width -1 matches the parent; the height is fixed, and onMeasure subtracts it from the room
    // left for the list.
    it.layoutParams = ViewGroup.MarginLayoutParams(-1, ViewHelper.dp(118))
    addView(it)
  }
  private val divider = View(context).also {
    it.layoutParams = ViewGroup.MarginLayoutParams(-1, ViewHelper.dp(5))
    it.setBackgroundResource(R.drawable.bar_shader)
    addView(it)
  }
  
  // only added to the layout while the playing item is over its usage limit
  private val overUsedMask = OverUsedMask(MaskType.ResultEffectMask, context).apply {
    layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
  }
  
  private val closeButton: AppCompatImageView = CollectionUtils.imageView(this) {
    ViewExtensions.setMargins(this, right = ViewHelper.dp(16), bottom = ViewHelper.dp(4))
    setImageResource(R.drawable.ic_close)
    ButtonHelper.onClick(this, CloseClickListener(this@AudioPlayLayout, this))
    visibility = GONE
  }
  
  private val humanGuide = HumanGuideLayout(context).also { addView(it) }
  
  private var headerAdapter: HeaderAdapter? = null
  private var detailAdapter: DetailAdapter? = null
  private var playingItem: AudioEntity? = null
  /**
   * Marker start times in marker order; binarySearch in the bar callback expects them ascending,
   * and null makes the callback return early.
   */
  private var positions: ArrayList<Int>? = null
  /**
   * Concat-adapter position of the highlighted row, or null when nothing is selected yet for the
   * current item.
   */
  private var selectedIndex: Int? = null
  
  init {
    ButtonHelper.onClick(humanGuide.btnCheck) {
      HumanTranscriptionActivity.start(context, playingItem?.id)
    }
    humanGuide.visibility = GONE
  
    // Becoming VIP removes the mask at once; losing VIP does not re-add it until the next
    // setPlaying.
    VipChecker.instance.observe(this) {
      if (VipChecker.isVip()) {
        removeView(overUsedMask)
      }
    }
    // Each emission, including null, rebuilds all per-item state and both adapters.
    viewModel.playing.observe(this) { setPlaying(it) }
  }
  
  /**
   * Resets every per-item piece of state, so the previous item's selection, guide, close button
   * and mask never carry over.
   */
  private fun setPlaying(item: AudioEntity?) {
    playingItem = item
    humanButton.visibility =
      if (item != null && ViewExt.isHumanSupported(item.language) && !item.audioUrl.isNullOrBlank()) {
        VISIBLE
      } else GONE
    humanGuide.visibility = GONE
    closeButton.visibility = GONE
    if (ViewExt.shouldAutoHide(playingItem)) {
      postDelayed(HideRunnable(this), 3000)
    }
    // Null markers leave positions null, which turns off highlight tracking for this item.
    positions = playingItem?.markers?.let { markers ->
      markers.mapTo(ArrayList()) { it.startTime }
    }
    selectedIndex = null
    // Removing first means the later attach never adds the mask twice.
    removeView(overUsedMask)
    if (!VipChecker.isVip() && playingItem?.limitState == 1) {
      ViewHelper.attach(this, overUsedMask)
      ImageFactory.logEvent("subs_detail_cover")
    }

    val header = HeaderAdapter()
    headerAdapter = header
    val detail = DetailAdapter(item)
    detailAdapter = detail
    // Fresh adapters per item; the header takes position 0, which is why detail indices are the
    // concat position minus one.
    recyclerView.adapter = ConcatAdapter(header, detail)
  }

  fun getPlayBar(): AudioPlayBar = bar

  override fun onDetachedFromWindow() {
    // Since only setPlaying attaches the mask, after re-attaching to a window it stays hidden
    // until the next item arrives.
    removeView(overUsedMask)
    AppConfig.release(context as AppCompatActivity)
    super.onDetachedFromWindow()
  }
  
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    ImageFactory.logEvent("filespage_show")
  }
  
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    ViewHelper.layoutWithGravity(leftIcon, leftIcon.marginLeft, leftIcon.marginTop, Gravity.START)
    ViewHelper.layoutWithGravity(moreButton, moreButton.marginRight, moreButton.marginTop, Gravity.END)
    ViewHelper.layoutWithGravity(
      humanButton,
      ViewHelper.fullWidth(moreButton) + humanButton.marginRight,
      humanButton.marginTop,
      Gravity.END
    )
    // The list starts below the icon row, and the bar follows directly under the list's bottom
    // edge.
    ViewHelper.layoutWithGravity(recyclerView, 0, leftIcon.bottom + recyclerView.marginTop, Gravity.START)
    ViewHelper.layoutAt(bar, 0, recyclerView.bottom)
    // The divider is placed inside the list's bottom edge, overlapping it by its own height rather
    // than pushing the bar down.
    ViewHelper.layoutWithGravity(divider, 0, recyclerView.bottom - divider.measuredHeight, Gravity.START)
    
    // The mask shares the list's top and measured height, so it covers exactly the list area.
    ViewHelper.layoutWithGravity(overUsedMask, 0, leftIcon.bottom + overUsedMask.marginTop, Gravity.START)
    
    // The guide's bottom lines up with the list's bottom, and the close button sits right above
    // the guide.
    ViewHelper.layoutWithGravity(
      humanGuide,
      humanGuide.marginLeft,
      recyclerView.bottom - ViewHelper.fullHeight(humanGuide),
      Gravity.START
    )
    ViewHelper.layoutWithGravity(
      closeButton,
      closeButton.marginRight,
      humanGuide.top - ViewHelper.fullHeight(closeButton),
      Gravity.END
    )
  }
  
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // The icon and bar must be measured first, because their heights are read next to size the
    // list and mask.
    children.filter { it != recyclerView && it != overUsedMask }.forEach {
      measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0)
    }
    val headersHeight = ViewHelper.fullHeight(leftIcon) + ViewHelper.fullHeight(bar)
    // Passing headersHeight as height already used lets the list and mask fill whatever vertical
    // space the icon row and bar leave over.
    sequenceOf<ViewGroup>(recyclerView, overUsedMask).forEach {
      measureChildWithMargins(
        it,
        widthMeasureSpec,
        0,
        heightMeasureSpec,
        headersHeight
      )
    }
    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
  }
  
  companion object {
    @JvmField
    val TAG_NONE = 0
  }
}
