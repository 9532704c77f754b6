package app.transcribe.ui

/**
 * Told what the item menu did (showItemMenu / showRenameDialog). Implementations override the
 * names they use; the others lead to them. RecordStopListener also takes the recording stop here.
 */
interface FileActionListener {
    /**
     * The default forwards to showName, so overriding either name catches a rename.
     */
    fun onRenamed(name: String) = showName(name)
    /**
     * The default reaches onExportClick through onExport; overriding an earlier link stops the
     * later ones from being called.
     */
    fun onExported() = onExport()
    fun onDeleted() = onDelete()
    fun showName(rename: String) {}
    fun onExport() = onExportClick()
    fun onDelete() = onDeleteClick()
    fun onExportClick() {}
    fun onDeleteClick() {}
    fun stopRecording(preset: String) {}
    fun onPause() {}
    fun onResume() {}
}
