package app.network;

import audio.store.AudioItem;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskContinuation extends ContinuationImpl {
  /**
   * Holds the item across suspension so runTask can read it again after resuming.
   */
  public AudioItem session;
  public Object result;
  public int label;

  public TaskContinuation(Continuation<? super TaskContinuation> continuation) {
    super((Continuation) continuation);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks this call as a resumption of the suspended function.
    this.label |= Integer.MIN_VALUE;
    return PageNavigator.runTask(null, null, this);
  }
}
