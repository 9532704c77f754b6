/*
 * Carries seven optional string fields of a session across Parcel boundaries, on top of
 * ParcelableBase state. The parcel constructor and writeToParcel must keep the same order, base
 * state first and then code through link, or values land in the wrong fields.
 */
package parcelable

import android.os.Parcel
import android.os.Parcelable
import base.ParcelableBase

class SessionDetails : ParcelableBase {
  
  val code: String?
  val description: String?
  val extra: String?
  val coverUrl: String?
  val author: String?
  val sourceName: String?
  val link: String?

  override fun describeContents() = 0

  constructor(parcel: Parcel) : super(parcel) {
    code = parcel.readString()
    description = parcel.readString()
    extra = parcel.readString()
    coverUrl = parcel.readString()
    author = parcel.readString()
    sourceName = parcel.readString()
    link = parcel.readString()
  }

  /**
   * Only the base state comes from the builder; every field declared here starts as null.
   */
  private constructor(builder: SessionDetailsBuilder) : super(builder) {
    code = null
    description = null
    extra = null
    coverUrl = null
    author = null
    sourceName = null
    link = null
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    super.writeToParcel(out, flags)
    out.writeString(code)
    out.writeString(description)
    out.writeString(extra)
    out.writeString(coverUrl)
    out.writeString(author)
    out.writeString(sourceName)
    out.writeString(link)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SessionDetails> {
      override fun createFromParcel(parcel: Parcel) = SessionDetails(parcel)
      override fun newArray(size: Int) = arrayOfNulls<SessionDetails>(size)
    }
  }
}
