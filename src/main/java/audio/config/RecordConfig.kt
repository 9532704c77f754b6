/*
 * Lets audio.config code use the audio.core capture configuration by the same name.
 */
package audio.config

typealias RecordConfig = audio.core.RecordConfig
