/*
 * A single Runnable that switches on the kind field b to run one of many small tasks, reading its
 * two operands from c and d with casts chosen per kind. The constructors fill these fields; the
 * SerialExecutor constructor sets kind 13 and leaves c null until a task is polled. The tasks
 * include handing a finished future to a callback, resuming a coroutine from a future, applying a
 * diff result to a list holder, reflective activity recreation, posting surface objects to a video
 * player's handler and draining task queues; the default kind runs d and then releases c. toString
 * gives custom text only for kinds 0 and 13.
 */
package com.google.common.util.concurrent;

import activity.ActivityRecreator;
import activity.LifecycleCallbacks;
import channel.ChannelHolder;
import app.chars.Preconditions2;
import config.ConfigHolder;
import controllers.DataItem;
import coroutine.Dispatchers;
import dispatch.TaskQueue;
import dispatch.TaskQueueScheduler;
import fonts.FontResultCallback;
import format.TextFormat;
import function.ValueConsumer;
import futures.FailedFuture;
import player.VideoPlayer;
import profile.ProfileHolder;
import request.ProgressController;
import resources.ResourceProperties;
import serial.SerialExecutor;
import app.serial.ToStringHelper;
import support.ValueHolder;
import trackers.DataSource;
import work.WorkSchedulerHolder;
import workspec.WorkSpec;

import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.fragment.app.u1_2;
import androidx.room.x0_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;

import kotlinx.coroutines.w0_2;

public final class a0_2 implements Runnable {

    // Selects which task run() performs.
    public final int b;
	/**
	 * Operand whose type depends on b; kinds 12 and 13 overwrite it with the task currently being
	 * run.
	 */
	public Object c;
	/**
	 * Second operand, typed per kind; for kind 13 it is the SerialExecutor whose queue a() drains.
	 */
	public final Object d;
	
	public a0_2(int kind, Object payload, Object target) {
		this.b = kind;
		this.c = payload;
		this.d = target;
	}
	
    /**
     * The boolean is not stored; the callback goes to d and the future to c.
     */
    public a0_2(Object callback2, Object future2, int kind, boolean flag) {
    	this.b = kind;
    	this.d = callback2;
		this.c = future2;
	}
	
	public a0_2(SerialExecutor serialExecutor) {
		this.b = 13;
		this.d = serialExecutor;
	}

	// Drains the serial executor's queue, running one task at a time.
	public void a() {
		// hasSetRunning makes the state check and runCount increment happen only on the first pass
		// through the lock in each drain.
		boolean hasSetRunning = false;
		boolean interruptedDuringTask = false;
		try {
			while (true) {
				synchronized (((SerialExecutor) this.d).queue) {
					if (!hasSetRunning) {
						SerialExecutor executor = (SerialExecutor) this.d;
						// State 4 marks a drain in progress; returning here leaves the queue to
						// the worker already draining it.
						if (executor.state == 4) {
							// Another worker is already draining the queue.
							return;
						}
						executor.runCount += 1L;
						executor.state = 4;
						hasSetRunning = true;
					}
					// Polling and switching to state 1 on an empty queue happen under the queue
					// lock, so no thread holding that lock sees an empty queue while state is
					// still 4.
					if ((this.c = (Runnable) ((SerialExecutor) this.d).queue.poll()) == null) {
						((SerialExecutor) this.d).state = 1;
						return;
					}
				}
				// Clears the interrupt flag before each task so one task's interrupt does not
				// reach the next, while remembering that one occurred.
				interruptedDuringTask |= Thread.interrupted();
				try {
					((Runnable) this.c).run();
				} catch (RuntimeException e) {
					// A RuntimeException is logged and the loop moves to the next task; an Error
					// leaves a() and is handled in run() under kind 13.
					SerialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.c, e);
				} finally {
					// Clearing c lets toString report the executor state between tasks.
					this.c = null;
				}
			}
		} finally {
			// Restores any interrupt seen during the drain so the calling thread still observes
			// it.
			if (interruptedDuringTask) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
    public final void run() {
    	switch (this.b) {
			case 0: {
                FutureCallback callback = (FutureCallback) this.d;
                final Future future = (Future) this.c;
                // A FailedFuture with a non-null cause goes straight to onFailure without calling
                // get.
                if (future instanceof FailedFuture) {
                    Throwable failureCause = ((FailedFuture) future).getException();
                    if (! (failureCause == null))  {
                        callback.onFailure(failureCause);
                        return;
                    }
                }
                Object result;
                try {
                    // The future must already be complete; if not, the IllegalStateException is
                    // caught below and passed to onFailure.
                    if (!future.isDone()) {
                        throw new IllegalStateException(TextFormat.lenientFormat("Future was expected to be done: %s", future));
                    }
                    boolean interrupted = false;
                    try {
                        while (true) {
                            try {
                                // get is retried after InterruptedException so a completed future
                                // still delivers its value; the interrupt is restored in finally.
                                result = future.get();
                                break;
                            } catch (InterruptedException e) {
                                interrupted = true;
                            }
                        }
                    } finally {
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } catch (ExecutionException e) {
                    // The ExecutionException is unwrapped so the callback receives the task's own
                    // failure; cancellation and other throwables are passed as is.
                    callback.onFailure(e.getCause());
                    return;
                } catch (Throwable e) {
                    callback.onFailure(e);
                    return;
                }
                // onSuccess runs outside the try, so an exception it throws is not turned into
                // onFailure.
                callback.onSuccess(result);
			}
			break;
			case 1: {
                // Under the worker's lock c, flag d chooses between e.i with a new
                // androidx.work.p_2 and e.k with the future held in c.
                synchronized (((ConstraintTrackingWorker) this.d).c) {
                    if (((ConstraintTrackingWorker) this.d).d) {
                        ((ConstraintTrackingWorker) this.d).e.i(new androidx.work.p_2());
                    }
                    else {
                        ((ConstraintTrackingWorker) this.d).e.k((ListenableFuture) this.c);
                    }
                }
			}
			break;
			case 2: {
                u1_2 diffTask = (u1_2) this.d;
                androidx.recyclerview.widget.h_2 differ = (androidx.recyclerview.widget.h_2) diffTask.g;
                // The result is applied only when differ.g still equals diffTask.c; otherwise it
                // is dropped.
                if (differ.g == diffTask.c) {
                    List newList = diffTask.e;
                    androidx.recyclerview.widget.u_2 diffResult = (androidx.recyclerview.widget.u_2) this.c;
                    Runnable commitCallback = (Runnable) diffTask.f;
                    // The old list is captured before differ.f is replaced so that differ.a
                    // receives it along with the commit callback.
                    List previousList = differ.f;
                    differ.e = newList;
                    // differ.e keeps the new list itself, while differ.f gets an unmodifiable
                    // wrapper around it.
                    differ.f = Collections.unmodifiableList(newList);
                    diffResult.a(differ.a);
                    differ.a(previousList, commitCallback);
                }
			}
			break;
    		case 3: {
    	        final kotlinx.coroutines.l k = (kotlinx.coroutines.l) this.c;
				try {
					// get is called directly on d and blocks if that future is not yet complete.
					k.resumeWith(((ListenableFuture) this.d).get());
                } catch (Throwable t) {
                    // Uses the wrapped cause when there is one, such as from an
                    // ExecutionException, and otherwise the throwable itself.
                    Throwable fail = t.getCause();
                    if (fail == null) {
                        fail = t;
                    }
                    // Cancellation goes to k.o; every other failure resumes k with a wrapped
                    // failure.
                    if (t instanceof CancellationException) {
                        k.o(fail);
                    }
                    else {
                        k.resumeWith(Preconditions2.wrapFailure(fail));
                    }
                }
			}
			break;
    		case 4: {
    			((LifecycleCallbacks) this.c).value = this.d;
			}
			break;
    		case 5: {
    			((Application) this.c).unregisterActivityLifecycleCallbacks((LifecycleCallbacks) this.d);
			}
			break;
    		case 6: {
    			// Prefers the four-argument performRecreate handle and falls back to the
    			// three-argument performStop when it is null.
    			Object token = this.d, activity = this.c;
    			try {
                    if (ActivityRecreator.performRecreate != null) {
                        ActivityRecreator.performRecreate.invoke(activity, token, Boolean.FALSE, "AppCompat recreation");
                    }
                    else {
                        ActivityRecreator.performStop.invoke(activity, token, Boolean.FALSE);
                    }
                } catch (RuntimeException r) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; other RuntimeExceptions, subclasses included, are dropped without
                    // logging, and any other Throwable is logged.
                    if (r.getClass() == RuntimeException.class && r.getMessage() != null && r.getMessage().startsWith("Unable to stop")) {
                        throw r;
                    }
                } catch (Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
			}
			break;
    		case 7: {
    			((kotlinx.coroutines.l) this.d).C((w0_2) this.c);
			}
			break;
    		case 8: {
    			androidx.work.s_2 logger = androidx.work.s_2.c();
    			String tag = WorkSchedulerHolder.TAG;
    			// The WorkSpec from c is wrapped in a one-element array because schedule takes an
    			// array, and it is logged by id first.
    			WorkSpec[] workSpecs = new WorkSpec[1];
    			WorkSpec workSpec = (WorkSpec) this.c;
    			String id = workSpec.id;
    			workSpecs[0] = workSpec;
    			logger.a(tag, com.mbridge.msdk.advanced.signal.c_2.j("Scheduling work ", id));
                ((WorkSchedulerHolder) this.d).scheduler.schedule(workSpecs);
			}
			break;
    		case 9: {
    			VideoPlayer vp = (VideoPlayer) this.d;
    			// Kinds 9 to 11 each create the player's handler if needed and post c as the
    			// message object, under code 111 for a SurfaceTexture, 110 for a SurfaceHolder and
    			// 107 for the third type; nothing is posted if no handler exists.
    			VideoPlayer.ensureHandler(vp);
                if (VideoPlayer.getHandler(vp) != null) {
                    VideoPlayer.getHandler(vp).obtainMessage(111, (SurfaceTexture) this.c).sendToTarget();
                }
			}
			break;
    		case 10: {
    			VideoPlayer vp = (VideoPlayer) this.d;
    			VideoPlayer.ensureHandler(vp);
                if (VideoPlayer.getHandler(vp) != null) {
                    VideoPlayer.getHandler(vp).obtainMessage(110, (SurfaceHolder) this.c).sendToTarget();
                }
			}
			break;
    		case 11: {
    			VideoPlayer vp = (VideoPlayer) this.d;
    			VideoPlayer.ensureHandler(vp);
                if (VideoPlayer.getHandler(vp) != null) {
                    VideoPlayer.getHandler(vp).obtainMessage(107, (com.bykv.vk.openvk.cbb.cbb.cbb.sqt.c_2) this.c).sendToTarget();
                }
			}
			break;
    		case 12: {
    			try {
    				// Runs c and then keeps polling d for more tasks on the same thread; a
    				// throwing task is passed to b0_2.s with Dispatchers.DEFAULT and does not stop
    				// the loop.
    				int executedTasks = 0;
    				while (true) {
    					try {
    						((Runnable) this.c).run();
    					} catch (Throwable t) {
    						kotlinx.coroutines.b0_2.s(Dispatchers.DEFAULT, t);
    					}
    					Runnable next = ((TaskQueue) this.d).pollTask();
    					if (next == null) {
    						return;
    					}
    					this.c = next;
    					// Yield to the scheduler after a batch of tasks.
    					if (++executedTasks >= 16) {
    						TaskQueue taskQueue = (TaskQueue) this.d;
    						if (TaskQueueScheduler.isDispatchNeeded(taskQueue.scheduler, taskQueue)) {
    							TaskQueueScheduler.dispatch(taskQueue.scheduler, taskQueue, this);
    							return;
    						}
    					}
    				}
    			} catch (Throwable t) {
    				// A throwable escaping the loop decrements the queue's running count under its
    				// lock and is then rethrown.
    				final TaskQueue taskQueue = (TaskQueue) this.d;
                    synchronized (taskQueue.lock) {
                        TaskQueue.runningUpdater.decrementAndGet(taskQueue);
                    }
                    throw t;
                }
			}
    		case 13: {
    			try {
                    // a() handles RuntimeExceptions itself; an Error resets the executor to state
                    // 1 under the queue lock before propagating, so the state does not stay at 4.
                    a();
                    return;
                } catch (Error e2) {
                    synchronized (((SerialExecutor) this.d).queue) {
                        ((SerialExecutor) this.d).state = 1;
                    }
                    throw e2;
                }
			}
    		case 14: {
    			((ChannelHolder) this.d).messageCallback.onMessageChannelReady((Bundle) this.c);
			}
			break;
    		case 15: {
    			final ProgressController progressController = (ProgressController) this.c;
    			final Typeface typeface = (Typeface) this.d;
                final FontResultCallback callback2 = (FontResultCallback) progressController.listener;
                // With no listener the typeface is dropped.
                if (callback2 != null) {
                    callback2.onFontRetrieved(typeface);
                }
			}
			break;
    		case 16: {
    			((ValueConsumer) this.c).accept(this.d);
			}
			break;
    		case 17: {
    			ArrayList items = (ArrayList) this.c;
    			int size = items.size();
    			int i = 0;
    			// For each DataItem in c, stores the source's current data and notifies its
    			// listener with that value; size is read once, so items added during the loop are
    			// not visited.
    			while (i < size) {
    				Object o = items.get(i);
    				i++;
    				DataItem item = (DataItem) o;
    				Object value = item.value = ((DataSource) this.d).data;
    				item.notifyListener(item.listener, value);
    			}
			}
			break;
    		case 18: {
    			try {
                    final x0_2 fetch = x_2.b((Context) this.c);
                    final String id = fetch.a;
                    // If fetch.b is true the profile id becomes an empty string, otherwise
                    // fetch.a; any throwable is printed and the stored id is left as it was.
                    final String profileId = fetch.b ? "" : id;
                    ((ProfileHolder) ((ConfigHolder) this.d).profile).profileId = profileId;
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
			}
			break;
			default: {
				ResourceProperties resourceProperties = (ResourceProperties) this.c;
				// release runs in finally, so it happens even when d throws.
				try {
					((Runnable) this.d).run();
				} finally {
                    resourceProperties.release();
                }
			}
			break;
    	}
    }

    @Override
    public String toString() {
        switch (this.b) {
            case 0: {
                // Kind 0 reports the simple class name with the callback attached through a
                // ValueHolder appended to the helper's chain.
                ToStringHelper helper = new ToStringHelper(a0_2.class.getSimpleName(), 8);
                FutureCallback callback = (FutureCallback) this.d;
                ValueHolder holder = new ValueHolder((byte) 0, 5);
                ((ValueHolder) helper.tail).next = holder;
                helper.tail = holder;
                holder.value = callback;
                return helper.toString();
            }
            case 13: {
                Runnable running = (Runnable) this.c;
                if (running != null) {
                    return "SequentialExecutorWorker{running=" + running + "}";
                }
                int state = ((SerialExecutor) this.d).state;
                // A non-null c means a task is running and is shown instead; otherwise state codes
                // 1 to 4 map to IDLE, QUEUING, QUEUED and RUNNING, and any other code prints
                // "null".
                String stateName = state != 1 ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED"
                        : "QUEUING" : "IDLE";
                return "SequentialExecutorWorker{state=" + stateName + "}";
            }
            default:
                return super.toString();
        }
    }
}
