package app.network;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SummarizeContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public SummarizeContinuation(Continuation<? super SummarizeContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        // Resuming calls back into summarizeProcess with this continuation, which carries the
        // result.
        return SummarizeRepository.summarizeProcess(null, this);
    }
}
