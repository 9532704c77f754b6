package app.network;

import audio.store.AudioItem;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PollContinuation extends ContinuationImpl {
  /**
   * taskId and session are stored here so that pollTask can use them again after resuming.
   */
  public String taskId;
  public AudioItem session;
  public Object result;
  public int label;

  public PollContinuation(Continuation<? super PollContinuation> continuation) {
    super((Continuation) continuation);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks this call as a resumption of the suspended function.
    this.label |= Integer.MIN_VALUE;
    return PageNavigator.pollTask(null, this);
  }
}
