/*
 * Runnable that carries a target object, a count and two long values; its kind decides the
 * target's expected type and how the numbers are reported. Kinds 0 and 1 pass the numbers straight
 * to an audio dispatcher or a bandwidth listener. The other kinds build an event time for the most
 * recent tracked period and dispatch a BandwidthSampleEvent through a collector.
 */
package app.dispatch2;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import analytics.EventCollector;
import analytics.EventMoment;

import bandwidth.PlaybackMeterListener;


import meter.AnalyticsMeterListener;

import playback.BandwidthSampleEvent;
import playback.PlaybackEventCollector;
import playback.PlaybackEventMoment;

import queue.PeriodQueueTracker;

import source.PeriodId;

import yads.AudioEventDispatcher;
import yads.BandwidthEvents;
import yads.BandwidthListener;

public final class MultiTask implements Runnable {
   public final Object target;
   public final int count;
   public final long primaryValue;
   public final long secondaryValue;
   public final int kind;

   public MultiTask(Object target, int count, long primaryValue, long secondaryValue, int kind) {
      this.kind = kind;
      this.target = target;
      this.count = count;
      this.primaryValue = primaryValue;
      this.secondaryValue = secondaryValue;
   }

   @Override
   public final void run() {
      long primary;
      long secondary;
      PeriodQueueTracker tracker;
      // The target type must match the kind: 0 needs an AudioEventDispatcher, 1 a
      // BandwidthListener, 2 an AnalyticsMeterListener and any other a PlaybackMeterListener. A
      // mismatch throws ClassCastException when the task runs.
      switch(this.kind) {
      case 0:
         AudioEventDispatcher dispatcher = (AudioEventDispatcher)this.target;
         primary = this.primaryValue;
         secondary = this.secondaryValue;
         dispatcher.notifyUnderrun(this.count, primary, secondary);
         break;
      case 1:
         BandwidthListener listener = (BandwidthListener)this.target;
         primary = this.primaryValue;
         secondary = this.secondaryValue;
         BandwidthEvents.notifySample(listener, this.count, primary, secondary);
         break;
      case 2:
         EventCollector collector = ((AnalyticsMeterListener)this.target).collector;
         tracker = collector.periodTracker;
         // The periods field is cast to ImmutableList. When it is empty the event time gets a null
         // period; otherwise it gets the last one, so periods [p1, p2] give an event time for p2.
         EventMoment eventTime = collector.createEventTime(((ImmutableList)tracker.periods).isEmpty() ? null
               : (PeriodId)Iterables.getLast((ImmutableList)tracker.periods));
         // Dispatched under the fixed id 1006, with the task's count and both values copied into
         // the sample event. Its final argument is 1 here and 0 in the default branch.
         collector.dispatchEvent(eventTime, 1006, new BandwidthSampleEvent(eventTime, this.count, this.primaryValue, this.secondaryValue, 1));
         break;
      default:
         PlaybackEventCollector playbackCollector = ((PlaybackMeterListener)this.target).collector;
         tracker = playbackCollector.periodTracker;
         PlaybackEventMoment playbackTime = playbackCollector.createEventTime(((ImmutableList)tracker.periods).isEmpty() ? null
               : (PeriodId)Iterables.getLast((ImmutableList)tracker.periods));
         // Follows the same steps as kind 2, but on the playback collector and its own event-time
         // type.
         playbackCollector.dispatchEvent(playbackTime, 1006, new BandwidthSampleEvent(playbackTime, this.count, this.primaryValue, this.secondaryValue, 0));
      }

   }
}
