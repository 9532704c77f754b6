/*
 * Mutable holder for one transcription result: the recognized sentence, its words with two lists
 * of word timestamps, a segment id (vad_id), a partial flag, a status, the owning task id and an
 * optional translation. All state is set and read through plain accessors, with no checks. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.cydetro.record.audio.dao;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class TransResult {
   /**
    * Defaults to false until setPartial is called.
    */
   private boolean partial;
   private String sentence;
   /**
    * Boxed, so status, like vad_id, stays null until set.
    */
   private Integer status;
   private String taskId;
   private Integer vad_id;
   private List<Integer> word_timestamps;
   private List<Integer> word_timestamps_eds;
   private List<String> words;
   /** The sentence's translation, sent with summarize requests (TranslateRecordTask). */
   private String translate;

   public final String getTranslate() {
      return this.translate;
   }

   public final void setTranslate(String translate) {
      this.translate = translate;
   }

   /**
    * Uses a get prefix rather than is for the boolean.
    */
   public final boolean getPartial() {
      return this.partial;
   }

   public final String getSentence() {
      return this.sentence;
   }

   public final Integer getStatus() {
      return this.status;
   }

   public final String getTaskId() {
      return this.taskId;
   }

   public final Integer getVad_id() {
      return this.vad_id;
   }

   public final List<Integer> getWord_timestamps() {
      return this.word_timestamps;
   }

   public final List<Integer> getWord_timestamps_eds() {
      return this.word_timestamps_eds;
   }

   public final List<String> getWords() {
      return this.words;
   }

   public final void setPartial(boolean partial) {
      this.partial = partial;
   }

   public final void setSentence(String sentence) {
      this.sentence = sentence;
   }

   public final void setStatus(Integer status) {
      this.status = status;
   }

   public final void setTaskId(String taskId) {
      this.taskId = taskId;
   }

   public final void setVad_id(Integer vad_id) {
      this.vad_id = vad_id;
   }

   public final void setWord_timestamps(List<Integer> word_timestamps) {
      this.word_timestamps = word_timestamps;
   }

   public final void setWord_timestamps_eds(List<Integer> word_timestamps_eds) {
      this.word_timestamps_eds = word_timestamps_eds;
   }

   public final void setWords(List<String> words) {
      this.words = words;
   }

   /**
    * Prints every field except translate, so translated results look the same as untranslated ones
    * in logs.
    */
   @Override
   public String toString() {
      String sentence = this.sentence;
      Integer vadId = this.vad_id;
      List<Integer> wordTimestamps = this.word_timestamps;
      List<Integer> wordTimestampsEds = this.word_timestamps_eds;
      List<String> words = this.words;
      boolean partial = this.partial;
      Integer status = this.status;
      return "TransResult(sentence=" + sentence + ", vad_id=" + vadId + ", word_timestamps=" + wordTimestamps + ", word_timestamps_eds=" + wordTimestampsEds + ", words=" + words + ", partial=" + partial + ", status=" + status + ", taskId=" + this.taskId + ")";
   }
}
