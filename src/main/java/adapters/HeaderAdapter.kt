package adapters

import androidx.recyclerview.widget.RecyclerView

/** An adapter shown above a home list (AbsAudioHomeLayout.topAdapter). */
typealias HeaderAdapter = RecyclerView.Adapter<*>
