package interpolation

import geometry.Rectangle

// Packs the four edges of a rectangle into a four-component vector.
val RectConverter: (Rectangle) -> AnimVector4 = { rect: Rectangle ->
    AnimVector4(rect.left, rect.top, rect.right, rect.bottom)
}
