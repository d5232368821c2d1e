package com.dradara.esra;

import com.dradara.esra.service.os.TimeSliceInterval;

/**
 * Constants of the ESRA board services that are shared between the service implementations.
 */
public final class ESRA {

    private ESRA() {
    }

    /**
     * Application data interface (service 7, net variable access).
     */
    public static final class SRV_ADI {

        private SRV_ADI() {
        }

        /**
         * Interface ID reported by the board in byte 5 of the answer to command 255.
         */
        public static enum ADI_IFID {
            IFID_0, IFID_2, UNKNOWN
        }
    }

    /**
     * Operating system service (service 18): time slice loads, stack loads and error status.
     */
    public static final class SRV_OS {

        private SRV_OS() {
        }

        /**
         * The tasks whose loads and errors are reported. The value is the request parameter.
         */
        public static enum TaskType {
            SVL((short) 0), APP0((short) 1);

            private final short value;

            private TaskType(short value) {
                this.value = value;
            }

            public short getValue() {
                return value;
            }
        }

        /**
         * Bits of the OS status word.
         */
        public static enum OSErrorCodes {
            STACK_OVERFLOW(0x00000001L),
            TIMESLICE_OVERRUN(0x00000002L),
            WATCHDOG_RESET(0x00000004L),
            ILLEGAL_INSTRUCTION(0x00000008L),
            MEMORY_ERROR(0x00000010L),
            TASK_START_FAILED(0x00000020L),
            TIMESTAMP_BUFFER_OVERFLOW(0x00000040L);

            private final long bitMask;

            private OSErrorCodes(long bitMask) {
                this.bitMask = bitMask;
            }

            public long getBitMask() {
                return bitMask;
            }
        }

        /**
         * Kinds of error a task (SVL or APP0) can report for one of its time slices.
         */
        public static enum SvlAppErrorTypes {
            OVERRUN, STACK_OVERFLOW
        }

        /**
         * Bits of the SVL and APP0 status words: one overrun bit per time slice in the low half
         * word, one stack overflow bit per time slice in the high half word.
         */
        public static enum SvlApp0ErrorCodes {
            OVERRUN_1MS(SvlAppErrorTypes.OVERRUN, TimeSliceInterval._1MS),
            OVERRUN_5MS(SvlAppErrorTypes.OVERRUN, TimeSliceInterval._5MS),
            OVERRUN_10MS(SvlAppErrorTypes.OVERRUN, TimeSliceInterval._10MS),
            OVERRUN_20MS(SvlAppErrorTypes.OVERRUN, TimeSliceInterval._20MS),
            OVERRUN_50MS(SvlAppErrorTypes.OVERRUN, TimeSliceInterval._50MS),
            OVERRUN_100MS(SvlAppErrorTypes.OVERRUN, TimeSliceInterval._100MS),
            OVERRUN_200MS(SvlAppErrorTypes.OVERRUN, TimeSliceInterval._200MS),
            OVERRUN_500MS(SvlAppErrorTypes.OVERRUN, TimeSliceInterval._500MS),
            OVERRUN_1000MS(SvlAppErrorTypes.OVERRUN, TimeSliceInterval._1000MS),
            STACK_OVERFLOW_1MS(SvlAppErrorTypes.STACK_OVERFLOW, TimeSliceInterval._1MS),
            STACK_OVERFLOW_5MS(SvlAppErrorTypes.STACK_OVERFLOW, TimeSliceInterval._5MS),
            STACK_OVERFLOW_10MS(SvlAppErrorTypes.STACK_OVERFLOW, TimeSliceInterval._10MS),
            STACK_OVERFLOW_20MS(SvlAppErrorTypes.STACK_OVERFLOW, TimeSliceInterval._20MS),
            STACK_OVERFLOW_50MS(SvlAppErrorTypes.STACK_OVERFLOW, TimeSliceInterval._50MS),
            STACK_OVERFLOW_100MS(SvlAppErrorTypes.STACK_OVERFLOW, TimeSliceInterval._100MS),
            STACK_OVERFLOW_200MS(SvlAppErrorTypes.STACK_OVERFLOW, TimeSliceInterval._200MS),
            STACK_OVERFLOW_500MS(SvlAppErrorTypes.STACK_OVERFLOW, TimeSliceInterval._500MS),
            STACK_OVERFLOW_1000MS(SvlAppErrorTypes.STACK_OVERFLOW, TimeSliceInterval._1000MS);

            private final SvlAppErrorTypes errorType;
            private final TimeSliceInterval interval;

            private SvlApp0ErrorCodes(SvlAppErrorTypes errorType, TimeSliceInterval interval) {
                this.errorType = errorType;
                this.interval = interval;
            }

            public long getBitMask() {
                int bit = interval.ordinal() + (errorType == SvlAppErrorTypes.OVERRUN ? 0 : 16);
                return 1L << bit;
            }

            public SvlAppErrorTypes getErrorType() {
                return errorType;
            }

            public int getMsInterval() {
                return interval.getMillis();
            }
        }
    }
}
