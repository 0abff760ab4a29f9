/*
 * Runnable that moves a PlaybackStateMachine one step, chosen by kind.
 */
package app.dispatch2;

import yads.PlaybackStateMachine;

public final class StateTask implements Runnable {
    public final PlaybackStateMachine stateMachine;
    public final int kind;

    public StateTask(PlaybackStateMachine stateMachine, int kind) {
        this.kind = kind;
        this.stateMachine = stateMachine;
    }

    @Override
    public final void run() {
        // Kind 0 resumes, 1 pauses, and any other kind completes. The call runs on whatever thread
        // executes the task.
        switch (this.kind) {
            case 0:
                this.stateMachine.resume();
                break;
            case 1:
                this.stateMachine.pause();
                break;
            default:
                this.stateMachine.complete();
        }

    }
}
