package interpolation

import geometry.PackedSize

// Splits a packed size into a two-component vector of width and height.
val PackedSizeConverter: (PackedSize) -> AnimVector2 = { v: PackedSize ->
    AnimVector2(PackedSize.widthOf(v.packed), PackedSize.heightOf(v.packed))
}
