/*
 * Merges two sample streams, an operand and a trigger, by time stamp, and hands each step to an
 * IIntegalWtihTriggerCalculator. Each step gets the operand's previous sample, its pending sample
 * and the pending trigger sample. next() keeps one pending sample per stream in a DataContainer.
 * When both time stamps are valid and differ, it calculates at the earlier one; otherwise it
 * calculates at the trigger's time stamp. Streams whose sample lies at the calculated time are
 * moved into prevValue. lastCalculatedTimeStamp is shared by next() and readNext, which discards
 * samples at or before it. The state carries over between calls, and the class is not thread safe.
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionData;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider;
import com.dradara.util.ui.chart.data.Value;

public class IntegralCalculator implements IExpressionCalculator
{

   private boolean highResetPoint = false;
   private boolean lowResetPoint = false;
   private boolean hasPrevValue = false;
   private long lastReturnedTime;

   protected DataContainer left;
   protected DataContainer trigger;
   protected IIntegalWtihTriggerCalculator calculator;
   protected Value.TYPE type;

   protected String debugMessage;

   /**
    * Per-stream state. prevValue is null until the first step and then reused. nextValue is the
    * pending sample: stepValues sets it to null and readNext refills it.
    */
   private class DataContainer
   {
      IExpressionCalculator operand;
      ExpressionData prevValue;
      IExpressionDataProvider nextValue;

      public DataContainer(IExpressionCalculator operand)
      {
         this.operand = operand;
      }

   }

   /**
    * Starts at -1, so before any calculation readNext discards only valid samples stamped -1 or
    * lower.
    */
   private long lastCalculatedTimeStamp = -1;

   public IntegralCalculator(String debugMessage,
                             IExpressionCalculator left,
                             IExpressionCalculator trigger,
                             IIntegalWtihTriggerCalculator calculator,
                             Value.TYPE type)
   {
      this.left = new DataContainer(left);
      this.trigger = new DataContainer(trigger);
      this.calculator = calculator;
      this.type = type;
      this.debugMessage = debugMessage;
   }

   /**
    * left.prevValue is still null on the first calculation, before the operand has been stepped.
    */
   private IExpressionDataProvider calculate(DataContainer left,
                                             IExpressionDataProvider trigger,
                                             long timeStamp)
   {
      return calculator.calculate(left.prevValue, left.nextValue, trigger,
                                                         timeStamp);
   }

   // not thread safe version
   @Override
   public IExpressionDataProvider next()
   {
      IExpressionDataProvider ret = null;

      // Reads only into empty slots, so a sample left pending by the previous call is used again
      // here.
      readNext(left);
      readNext(trigger);

      // If either stream has no more samples, the loop ends and null is returned.
      while ((left.nextValue != null && trigger.nextValue != null))
      {

         if (left.nextValue.hasValidTimeStamp() && trigger.nextValue.hasValidTimeStamp() && left.nextValue.getTimeStamp() != trigger.nextValue.getTimeStamp())
         { // calculate at the earlier of the two time stamps
            // Example: left pending at 100 and trigger at 120 gives t = 100.
            long t = Math.min(left.nextValue.getTimeStamp(), trigger.nextValue.getTimeStamp());
            ret = calculate(left, trigger.nextValue, t);
            // When the calculator yields nothing, the clock still advances to t, so the consumed
            // sample is not read again.
            lastCalculatedTimeStamp = ret == null ? t : ret.getTimeStamp();

            // In the example, left (100) is stepped into prevValue and trigger (120) stays
            // pending. On a null result the stream is refilled and the loop repeats; otherwise its
            // slot stays empty until the next call.
            if (left.nextValue.getTimeStamp() == lastCalculatedTimeStamp)
            {
               stepValues(left);
               if (ret == null)
               {
                  readNext(left);
               }
            }

            if (trigger.nextValue.getTimeStamp() == lastCalculatedTimeStamp)
            {
               stepValues(trigger);
               if (ret == null)
               {
                  readNext(trigger);
               }
            }

            // A real result ends this call; empty slots are refilled by readNext at the start of
            // the next call.
            if (ret != null)
               break;

         }
         else // At least one of the time stamps is not valid OR they are equal to each other
         {
            // Every branch calculates at the trigger's time stamp. Only when neither stamp is
            // valid is the result flagged as having no valid time stamp.
            if (left.nextValue.hasValidTimeStamp())
            {
               ret = calculate(left, trigger.nextValue, trigger.nextValue.getTimeStamp());
            }
            else if (trigger.nextValue.hasValidTimeStamp())
            {
               ret = calculate(left, trigger.nextValue, trigger.nextValue.getTimeStamp());
            }
            else
            {
               ret = calculate(left, trigger.nextValue, trigger.nextValue.getTimeStamp());
               if (ret != null)
               {
                  ret.setValidTimeStamp(false);
               }
            }
            lastCalculatedTimeStamp = ret == null ? trigger.nextValue.getTimeStamp() : ret.getTimeStamp();
            // Both streams step only if the calculation landed on the trigger's time; otherwise
            // both samples stay pending for the next call.
            if (lastCalculatedTimeStamp == trigger.nextValue.getTimeStamp())
            {
               stepValues(left);
               stepValues(trigger);
            }
            // This branch returns after a single calculation, even when the result is null.
            break;

         }

      }

      return ret;
   }

   @Override
   public boolean isConstant()
   {
      // Constant only when both the operand and the trigger are constant.
      return left.operand.isConstant() && trigger.operand.isConstant();
   }

   @Override
   public Value.TYPE getType()
   {
      return type;
   }

   /**
    * Requires dc.nextValue to be non-null. Copies the pending sample's flags, its type and only
    * the value field matching that type into the reused prevValue. The time stamp is stored as its
    * absolute value.
    */
   private void stepValues(DataContainer dc)
   {
      if (dc.prevValue == null)
      {
         dc.prevValue = new ExpressionData();
      }
      dc.prevValue.setTimestamp(Math.abs(dc.nextValue.getTimeStamp()));
      dc.prevValue.setHasNoDataFlag(dc.nextValue.hasNoDataFlag());
      dc.prevValue.setValidTimeStamp(dc.nextValue.hasValidTimeStamp());
      dc.prevValue.setType(dc.nextValue.getValueType());
      dc.prevValue.setIsNoData(dc.nextValue.isNoData());
      switch (dc.nextValue.getValueType())
      {
      case LONG:
         dc.prevValue.setlValue(dc.nextValue.getLongValue());
         break;
      case BOOLEAN:
         dc.prevValue.setbValue(dc.nextValue.getBooleanValue());
         break;
      case DOUBLE:
         dc.prevValue.setdValue(dc.nextValue.getDoubleValue());
         break;
      }

      // Clearing the slot marks the sample as consumed, so readNext fetches a new one.
      dc.nextValue = null;

   }

   /**
    * Fetches only into an empty slot. Samples with valid stamps at or before
    * lastCalculatedTimeStamp are skipped, while samples with invalid stamps are always kept.
    * Example: last = 100 and the operand yields 90, 100, 110; 110 is kept.
    */
   private void readNext(DataContainer dc)
   {
      if (dc.nextValue == null)
      {
         dc.nextValue = dc.operand.next();
         while (dc.nextValue != null &&
                dc.nextValue.hasValidTimeStamp() &&
                dc.nextValue.getTimeStamp() <= lastCalculatedTimeStamp)
         {
            dc.nextValue = null;
            dc.nextValue = dc.operand.next();
         }

      }
   }

}
