/*
 * Drives a bootloader download protocol over CAN through a set of static request/response calls,
 * each against one node: wake-up, keep-alive, a challenge-response authentication, a version
 * check, the file download steps, status queries, burn, recovery and reset. Each method derives a
 * command CAN ID and a response CAN ID from the node number and a control or data code. It then
 * sends one frame through a BSLCANMessageManipulator. When a reply is awaited, it checks fixed
 * byte positions of that reply, throwing CommunicationException when nothing arrives and
 * ProtocolViolationException when bytes do not match. No state is kept between calls, so the
 * caller owns the order of steps and carries values such as the file descriptor or block counter
 * from one step to the next.
 */
package com.dradara.esra.service.swi;

import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.ICommunicationMessage;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.directcan.AbstractDataListener;
import com.dradara.esra.comm.directcan.CANConnection;
import com.dradara.esra.comm.directcan.EsraDevice;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.util.NumberUtils;
import com.dradara.util.progress.IProgressListener;

import java.util.LinkedList;
import java.util.zip.CRC32;

public class BSLService {

  /**
   * CAN ID code for frames sent to the node; every method except doFileDownload pairs it with
   * BSL_CONTROL_RESPONSE, on which replies are expected.
   */
  private static final int BSL_CONTROL_COMMAND = 0x001D;

  private static final int BSL_CONTROL_RESPONSE = 0x001C;

  /**
   * CAN ID code for raw file data frames; only doFileDownload uses it, and no reply is read on it.
   */
  private static final int BSL_DATA_DOWNLOAD = 0x001F;

  /**
   * Service code used by both handshake frames, placed at index 0 by createAH1Params and
   * createAH3Params.
   */
  private static final int BSL_SERVICE_AUTHENTICATION_HANDSHAKE = 0x0014;

  private static final int BSL_SERVICE_AUTHENTICATION_STATUS = 0x0017;

  private static final int BSL_SERVICE_FILE_DOWNLOAD = 0x0015;

  private static final int BSL_SERVICE_BURN = 0x0019;

  private static final int BSL_SERVICE_FB_END = 0x0003;

  private static final int BSL_SERVICE_FB_START = 0x0002;

  private static final int BSL_SERVICE_FD_END = 0x0004;

  private static final int BSL_SERVICE_FD_START = 0x0001;

  private static final int BSL_SERVICE_KEEP_ALIVE = 0x0013;

  private static final int BSL_SERVICE_RESET = 0x007F;

  private static final int BSL_SERVICE_UNIT_RECOVERY = 0x0018;

  private static final int BSL_SERVICE_VERSION_CHECK = 0x0012;

  private static final int BSL_SERVICE_WAKE_UP = 0x0011;

  /**
   * Reply wait for doBurn; like UNIT_RECOVERY_TIMEOUT it is far longer than the 500 used by the
   * short control requests.
   */
  private static final int BURN_TIMEOUT = 185000;

  private static final int AUTHENTICATION_HANDSHAKE_TIMEOUT = 500;

  private static final int AUTHENTICATION_STATUS_TIMEOUT = 2000;

  private static final int FILE_DOWNLOAD_START_TIMEOUT = 500;

  private static final int FILE_BLOCK_START_TIMEOUT = 500;

  private static final int FILE_BLOCK_END_TIMEOUT = 500;

  private static final int FILE_DOWNLOAD_END_TIMEOUT = 500;

  private static final int KEEP_ALIVE_TIMEOUT = 500;

  private static final int UNIT_RECOVERY_TIMEOUT = 185000;

  private static final int VERSION_CHECK_TIMEOUT = 500;

  /**
   * Repeatedly sends the wake-up sequence until the board answers, the timeout expires or the progress is canceled.
   */
  public static void doWakeUp(final CANConnection connection, final EsraDevice device, final int nodeNumber,
      final long timeOut, final IProgressListener progressListener) throws CommunicationException {
    // Commands go out on the node's control-command ID, while the manipulator and the listener
    // watch the control-response ID of the same node.
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_COMMAND);
    final CanID receiverCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_RESPONSE);
    final BSLCANMessageManipulator man = BSLCANMessageManipulator.create(connection, receiverCanId);
    final LinkedList<ICommunicationMessage> answer = new LinkedList<>();
    AbstractDataListener listener = null;
    try {
      // The listener is registered before the first frame is sent so that a reply to the first
      // burst can be collected, and the finally block removes it on every exit path.
      device.getDataFlow().addDataListener(listener = new AbstractDataListener() {
        public void dataProcessing(ICommunicationMessage message) {
          try {
            // For a NetVarMessage whose byte 0 is not the wake-up code, doWakeUpAnswerCheck throws
            // and the exception is swallowed here, so only matching replies reach answer and end
            // the loop.
            if (message instanceof NetVarMessage && doWakeUpAnswerCheck((NetVarMessage) message)) {
              answer.add(message);
            }
          } catch (ProtocolViolationException e) {
            // ignore
          }
        }
      }, receiverCanId, 8);
      final long endTime = System.currentTimeMillis() + timeOut;
      // Repeats until a matching reply is collected, the deadline computed from timeOut passes, or
      // the progress listener reports cancellation; each pass sends three wake-up frames 10 ms
      // apart.
      while (endTime > System.currentTimeMillis() && answer.isEmpty() && !progressListener.isCanceled()) {
        try {
          man.sendMessage(device,
              new BSLNetVarMessage(senderCanId, BSL_SERVICE_WAKE_UP, 85, 0, 170, 255, 15, 240, 85), false, 0);
          Thread.sleep(10);
          man.sendMessage(device,
              new BSLNetVarMessage(senderCanId, BSL_SERVICE_WAKE_UP, 170, 85, 0, 240, 255, 15, 170), false, 0);
          Thread.sleep(10);
          man.sendMessage(device,
              new BSLNetVarMessage(senderCanId, BSL_SERVICE_WAKE_UP, 0, 170, 85, 15, 240, 255, 255), false, 0);
          Thread.sleep(10);
        } catch (ProtocolViolationException pve) {
          // A protocol violation from sendMessage is caught ahead of the general
          // CommunicationException so that it ends the wake-up at once instead of being retried.
          throw pve;
        } catch (CommunicationException ce) {
          // retry after a short pause
          Thread.sleep(100);
        }
      }
    } catch (InterruptedException ie) {
      // Interruption ends the loop early and restores the thread's interrupt flag; if no reply
      // came, the check below still throws unless progress was canceled.
      Thread.currentThread().interrupt();
    } finally {
      device.getDataFlow().removeDataListener(listener, receiverCanId);
    }
    // Cancellation returns quietly even with no reply; only an expired deadline or an interruption
    // without any reply is reported as a failure.
    if (!progressListener.isCanceled() && answer.isEmpty()) {
      throw new CommunicationException(
          "Propabably the target board does not support the necessary download protocol (BSL)");
    }
  }

  /**
   * Returns false only for a null message, true when byte 0 equals the wake-up service code, and
   * throws for any other first byte.
   */
  private static boolean doWakeUpAnswerCheck(final NetVarMessage answer) throws ProtocolViolationException {
    if (answer != null) {
      if (answer.getData()[0] == BSL_SERVICE_WAKE_UP) {
        return true;
      } else {
        throw new ProtocolViolationException("Invalid answer was received for doWakeUp: "
            + NumberUtils.toHexString(answer.getData()));
      }
    }
    return false;
  }

  /**
   * With answerNeeded, makes up to five attempts, each waiting KEEP_ALIVE_TIMEOUT, and accepts any
   * non-null reply without inspecting its bytes; it throws only after all five attempts return
   * nothing. Without answerNeeded, it sends a single frame and returns.
   */
  public static void doKeepAlive(final CANConnection connection, final EsraDevice device, final int nodeNumber,
      final boolean answerNeeded) throws CommunicationException {
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_COMMAND);
    final CanID receiverCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_RESPONSE);
    if (answerNeeded) {
      NetVarMessage answer;
      for (int i = 0; i < 5; i++) {
        answer = BSLCANMessageManipulator.create(connection, receiverCanId).sendMessage(device,
            new BSLNetVarMessage(senderCanId, BSL_SERVICE_KEEP_ALIVE), true, KEEP_ALIVE_TIMEOUT);
        if (answer != null) {
          return;
        }
      }
      throw new com.dradara.esra.comm.exception.CommunicationException("No keep alive response received");
    } else {
      BSLCANMessageManipulator.create(connection, receiverCanId).sendMessage(device,
          new BSLNetVarMessage(senderCanId, BSL_SERVICE_KEEP_ALIVE), false, 0);
    }
  }

  /**
   * Runs two rounds. The AH2 reply to AH1 must carry 0x02 in byte 1 and, in bytes 5 to 7, the
   * 24-bit calcRsCmc of the three random bytes. AH3 then sends the calcRsCsc of the reply's bytes
   * 2 to 4. A missing reply in either round throws CommunicationException, while a bad AH2 or an
   * AH3 reply starting with 0x04 throws ProtocolViolationException.
   */
  public static void doAuthenticationHandshake(final CANConnection connection, final EsraDevice device,
      final int nodeNumber) throws CommunicationException {
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_COMMAND);
    final CanID receiverCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_RESPONSE);
    // The random challenge is kept so that checkAH2Params can recompute the expected checksum from
    // the same three bytes.
    final int[] AH1Params = createAH1Params();
    NetVarMessage answer = BSLCANMessageManipulator.create(connection, receiverCanId).sendMessage(device,
        new BSLNetVarMessage(senderCanId, AH1Params), true, AUTHENTICATION_HANDSHAKE_TIMEOUT);
    if (answer == null) {
      throw new CommunicationException("No response was received for authentication handshake (AH1)");
    } else if (!checkAH2Params(AH1Params, answer.getData())) {
      throw new ProtocolViolationException(
          "Invalid response was received for authentication handshake (AH2): " + NumberUtils.toHexString(answer.getData()));
    }
    answer = BSLCANMessageManipulator.create(connection, receiverCanId).sendMessage(device,
        new BSLNetVarMessage(senderCanId, createAH3Params(answer.getData())), true, AUTHENTICATION_HANDSHAKE_TIMEOUT);
    if (answer == null) {
      throw new CommunicationException("No response was received for authentication handshake (AH3)");
    } else if (answer.getData()[0] == 0x04) {
      throw new ProtocolViolationException("Invalid response was received for authentication handshake (AH3): "
          + NumberUtils.toHexString(answer.getData()));
    }
  }

  /**
   * Accepts only an 8-byte reply whose bytes 1 and 2 are 0x00 and 0x02; byte 0 and bytes 3 to 7
   * are not inspected.
   */
  public static void doVersionCheck(final CANConnection connection, final EsraDevice device, final int nodeNumber)
      throws CommunicationException {
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_COMMAND);
    final CanID receiverCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_RESPONSE);
    final NetVarMessage answer = BSLCANMessageManipulator.create(connection, receiverCanId).sendMessage(device,
        new BSLNetVarMessage(senderCanId, BSL_SERVICE_VERSION_CHECK), true, VERSION_CHECK_TIMEOUT);
    if (answer == null || answer.getData() == null) {
      throw new com.dradara.esra.comm.exception.CommunicationException("No version answer received");
    } else if (answer.getData().length != 8 || answer.getData()[1] != 0x00 || answer.getData()[2] != 0x02) {
      throw new ProtocolViolationException(
          "Invalid answer was received for doVersionCheck: " + NumberUtils.toHexString(answer.getData()));
    }
  }

  /**
   * @return file descriptor
   */
  public static int doFileDownloadStart(final CANConnection connection, final EsraDevice device, final int nodeNumber,
      final long fileLength) throws CommunicationException {
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_COMMAND);
    final CanID receiverCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_RESPONSE);
    // Request layout is the service code, sub-command 0x01, 0xFF, 0x00, then fileLength big-endian
    // in four bytes; a length of 70000 (0x00011170) is sent as 0x00, 0x01, 0x11, 0x70.
    final NetVarMessage answer = BSLCANMessageManipulator.create(connection, receiverCanId).sendMessage(device,
        new BSLNetVarMessage(senderCanId, BSL_SERVICE_FILE_DOWNLOAD, 0x01, 0xFF, 0x00, (int) (fileLength >> 24),
            (int) ((fileLength >> 16) & 0xFF), (int) ((fileLength >> 8) & 0xFF), (int) (fileLength & 0xFF)),
        true, FILE_DOWNLOAD_START_TIMEOUT);
    if (answer != null) {
      // The reply must echo sub-command 0x01 in byte 1 and the node number in byte 2. Bytes 4 to 7
      // are reassembled big-endian into the size the node acknowledged, and byte 3 is returned as
      // the file descriptor.
      if (answer.getData()[1] == 0x01 && answer.getData()[2] == nodeNumber) {
        final int receivedFileSize = (int) (((long) answer.getData()[4] << 24) + ((long) answer.getData()[5] << 16)
            + (answer.getData()[6] << 8) + answer.getData()[7]);
        // A zero fileLength is rejected only here, after the node has already answered; for any
        // other length the acknowledged size must equal fileLength exactly.
        if (fileLength == 0) {
          throw new CommunicationException("The file cannot be downloaded: " + NumberUtils.toHexString(answer.getData()));
        } else if (fileLength != receivedFileSize) {
          throw new CommunicationException(
              "The file transmission error: " + NumberUtils.toHexString(answer.getData()));
        }
        return answer.getData()[3];
      } else {
        throw new ProtocolViolationException(
            "Invalid answer was received for doFileDownloadStart: " + NumberUtils.toHexString(answer.getData()));
      }
    } else {
      throw new CommunicationException("No answer received for doFileDownloadStart");
    }
  }

  /**
   * Announces one block with sub-command 0x02, blockCounter as two big-endian bytes and blockSize
   * as four; counter 3 and size 1024 become 0x00, 0x03, 0x00, 0x00, 0x04, 0x00. The node must echo
   * 0x02 and both values, and any difference throws ProtocolViolationException.
   */
  public static void doFileBlockStart(final CANConnection connection, final EsraDevice device, final int nodeNumber,
      final int blockCounter, final int blockSize) throws CommunicationException {
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_COMMAND);
    final CanID receiverCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_RESPONSE);
    final NetVarMessage answer = BSLCANMessageManipulator.create(connection, receiverCanId).sendMessage(device,
        new BSLNetVarMessage(senderCanId, BSL_SERVICE_FILE_DOWNLOAD, 0x02, (blockCounter >> 8) & 0xFF, blockCounter & 0xFF,
            blockSize >> 24, (blockSize >> 16) & 0xFF, (blockSize >> 8) & 0xFF, blockSize & 0xFF),
        true, FILE_BLOCK_START_TIMEOUT);
    if (answer != null) {
      if (answer.getData()[1] == 0x02) {
        final int receivedBlockCounter = (answer.getData()[2] << 8) + answer.getData()[3];
        final long receivedBlockSize = ((long) answer.getData()[4] << 24) + ((long) answer.getData()[5] << 16)
            + (answer.getData()[6] << 8) + answer.getData()[7];
        if (blockCounter == receivedBlockCounter && blockSize == receivedBlockSize) {
          return;
        } else {
          throw new ProtocolViolationException(
              "Invalid answer was received for doFileBlockStart: " + NumberUtils.toHexString(answer.getData()));
        }
      } else {
        throw new ProtocolViolationException(
            "Invalid answer was received for doFileBlockStart: " + NumberUtils.toHexString(answer.getData()));
      }
    } else {
      throw new CommunicationException("No answer received for doFileBlockStart");
    }
  }

  /**
   * @return bytes sent
   */
  public static long doFileBlockEnd(final CANConnection connection, final EsraDevice device, final int nodeNumber)
      throws CommunicationException {
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_COMMAND);
    final CanID receiverCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_RESPONSE);
    // Sub-command 0x03 closes the current block; the reply must echo 0x03 in byte 1.
    final NetVarMessage answer = BSLCANMessageManipulator.create(connection, receiverCanId).sendMessage(device,
        new BSLNetVarMessage(senderCanId, BSL_SERVICE_FILE_DOWNLOAD, 0x03), true, FILE_BLOCK_END_TIMEOUT);
    if (answer != null) {
      if (answer.getData()[1] == 0x03) {
        // Byte 2 is a status. 0x00 yields the big-endian count from bytes 4 to 7, and any other
        // value is returned as -1 rather than thrown, so callers must test for -1.
        if (answer.getData()[2] == 0x00) {
          return ((long) answer.getData()[4] << 24) + ((long) answer.getData()[5] << 16) + (answer.getData()[6] << 8)
              + answer.getData()[7];
        } else {
          return -1;
        }
      } else {
        throw new ProtocolViolationException(
            "Invalid answer was received for doFileBlockEnd: " + NumberUtils.toHexString(answer.getData()));
      }
    } else {
      throw new com.dradara.esra.comm.exception.CommunicationException(
          "No answer received for doFileBlockEnd");
    }
  }

  /**
   * Unlike doFileBlockEnd, a non-zero status in byte 2 throws ProtocolViolationException instead
   * of returning -1; on success, bytes 4 to 7 are returned as a big-endian count.
   */
  public static long doFileDownloadEnd(final CANConnection connection, final EsraDevice device, final int nodeNumber)
      throws CommunicationException {
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_COMMAND);
    final CanID receiverCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_RESPONSE);
    final NetVarMessage answer = BSLCANMessageManipulator.create(connection, receiverCanId).sendMessage(device,
        new BSLNetVarMessage(senderCanId, BSL_SERVICE_FILE_DOWNLOAD, 0x04), true, FILE_DOWNLOAD_END_TIMEOUT);
    if (answer != null) {
      if (answer.getData()[1] == 0x04 && answer.getData()[2] == 0x00) {
        return ((long) answer.getData()[4] << 24) + ((long) answer.getData()[5] << 16) + (answer.getData()[6] << 8)
            + answer.getData()[7];
      } else {
        throw new ProtocolViolationException(
            "Invalid answer was received for doFileDownloadEnd: " + NumberUtils.toHexString((answer.getData())));
      }
    } else {
      throw new CommunicationException("No answer received for doFileDownloadEnd");
    }
  }

  public static void doFileDownload(final CANConnection connection, final EsraDevice device, final int nodeNumber,
      final int... data) throws CommunicationException {
    // Data frames go out on the data-download ID with no reply awaited, so the manipulator is
    // built with the sender ID and nothing is validated.
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_DATA_DOWNLOAD);
    BSLCANMessageManipulator.create(connection, senderCanId).sendMessage(device,
        new BSLNetVarMessage(senderCanId, data), false, 0);
  }

  public static int doAuthenticationStatus(final CANConnection connection, final EsraDevice device, final int nodeNumber)
      throws CommunicationException {
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_COMMAND);
    final CanID receiverCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_RESPONSE);
    final NetVarMessage answer = BSLCANMessageManipulator.create(connection, receiverCanId).sendMessage(device,
        new BSLNetVarMessage(senderCanId, BSL_SERVICE_AUTHENTICATION_STATUS), true, AUTHENTICATION_STATUS_TIMEOUT);
    if (answer != null) {
      // Adds byte 1 shifted left by one to byte 2, so bytes 1 and 0 give 2 and bytes 1 and 1 give
      // 3; the reply's service code and length are not checked.
      return (answer.getData()[1] << 1) + answer.getData()[2];
    }
    throw new CommunicationException("No response to Authentication Status request received");
  }

  /**
   * Sends the recovery request with a fixed seven-byte payload and waits up to
   * UNIT_RECOVERY_TIMEOUT; byte 1 of any reply is returned as the result with no other validation.
   */
  public static int doUnitRecovery(final CANConnection connection, final EsraDevice device, final int nodeNumber)
      throws CommunicationException {
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_COMMAND);
    final CanID receiverCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_RESPONSE);
    final NetVarMessage answer = BSLCANMessageManipulator.create(connection, receiverCanId)
        .sendMessage(device, new BSLNetVarMessage(senderCanId, BSL_SERVICE_UNIT_RECOVERY, 0x45, 0x72,
            0x85, 0x22, 0xF0, 0xAA, 0x83), true, UNIT_RECOVERY_TIMEOUT);
    if (answer != null) {
      return answer.getData()[1];
    }
    throw new CommunicationException("No response to Unit Recovery request received");
  }

  /**
   * Follows the same pattern as doUnitRecovery, with an all-zero payload and BURN_TIMEOUT: byte 1
   * of the reply is returned unchecked, and only a missing reply throws.
   */
  public static int doBurn(final CANConnection connection, final EsraDevice device, final int nodeNumber)
      throws CommunicationException {
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_COMMAND);
    final CanID receiverCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_RESPONSE);
    final NetVarMessage answer = BSLCANMessageManipulator.create(connection, receiverCanId).sendMessage(device,
        new BSLNetVarMessage(senderCanId, BSL_SERVICE_BURN, 0, 0, 0, 0, 0, 0, 0), true, BURN_TIMEOUT);
    if (answer != null) {
      return answer.getData()[1];
    }
    throw new CommunicationException("No response to Authentication Status request received");
  }

  /**
   * No reply is awaited, so the method returns as soon as the frame is sent, whether or not the
   * node answers.
   */
  public static void doReset(final CANConnection connection, final EsraDevice device, final int nodeNumber)
      throws CommunicationException {
    final CanID senderCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_COMMAND);
    final CanID receiverCanId = CanID.create(nodeNumber, 1, BSL_CONTROL_RESPONSE);
    BSLCANMessageManipulator.create(connection, receiverCanId).sendMessage(device,
        new BSLNetVarMessage(senderCanId, BSL_SERVICE_RESET), false, 0);
  }

  /**
   * Computes CRC32 over the low byte of each argument, reorders the four CRC bytes b3 b2 b1 b0
   * into b1 b3 b0 b2, shifts right by 3 and keeps 24 bits. A CRC of 0x11223344 becomes 0x33114422,
   * then 0x06622884, then 0x622884.
   */
  private static long calcRsCmc(final int... chCmc) {
    final CRC32 crc = new CRC32();
    for (final int i : chCmc) {
      crc.update((byte) i);
    }
    long result = crc.getValue();
    // 0xFF000000 is a negative int that widens to 0xFFFFFFFFFF000000 in the long AND; because
    // getValue never exceeds 32 bits, the mask still isolates bits 24 to 31 only.
    result = ((result & 0xFF000000) >> 8) + ((result & 0x00FF0000) >> 16) + ((result & 0x0000FF00) << 16)
        + ((result & 0x000000FF) << 8);
    result >>= 3;
    result &= 0xFFFFFF; // 24 bit only
    return result;
  }

  /**
   * Uses the same CRC32 as calcRsCmc but reorders b3 b2 b1 b0 into b2 b0 b3 b1, XORs a fixed
   * constant, shifts right by 5 and keeps 24 bits; a CRC of 0x11223344 reorders to 0x22441133
   * before the XOR.
   */
  private static long calcRsCsc(final int... chCmc) {
    final CRC32 crc = new CRC32();
    for (final int i : chCmc) {
      crc.update((byte) i);
    }
    long result = crc.getValue();
    result = ((result & 0xFF000000) >> 16) + ((result & 0x00FF0000) << 8) + ((result & 0x0000FF00) >> 8)
        + ((result & 0x000000FF) << 16);
    result ^= 0x55ABCDEF;
    result >>= 5;
    result &= 0xFFFFFF; // 24 bit only
    return result;
  }

  /**
   * Builds the five-value AH1 frame: service code, sub-command 0x01 and three fresh random bytes
   * at indexes 2 to 4, which checkAH2Params later feeds to calcRsCmc.
   */
  private static int[] createAH1Params() {
    final int[] result = new int[5];
    result[0] = BSL_SERVICE_AUTHENTICATION_HANDSHAKE;
    result[1] = 0x01;
    for (int i = 2; i < 5; i++) { // chCmc
      result[i] = getRandomByte();
    }
    return result;
  }

  /**
   * Rejects a reply whose byte 1 is not 0x02, then compares bytes 5, 6 and 7 with the high, middle
   * and low bytes of the 24-bit checksum. Index 7 is read, so the reply needs at least eight
   * values.
   */
  private static boolean checkAH2Params(final int[] AH1Params, final short[] AH2Params) {
    if (AH2Params[1] != 0x02) {
      return false;
    }
    // rsCmc
    final long rsCmc = calcRsCmc(AH1Params[2], AH1Params[3], AH1Params[4]);
    return AH2Params[5] == ((rsCmc & 0x00FF0000) >> 16) && AH2Params[6] == ((rsCmc & 0x0000FF00) >> 8)
        && AH2Params[7] == (rsCmc & 0x000000FF);
  }

  /**
   * Indexes 2 to 4 stay 0 from array initialisation; only the service code, sub-command 0x03 and
   * the 24-bit result in indexes 5 to 7 are set.
   */
  private static int[] createAH3Params(final short[] AH2Params) {
    final int[] result = new int[8];
    result[0] = BSL_SERVICE_AUTHENTICATION_HANDSHAKE;
    result[1] = 0x03;

    // rsCsc
    final long rsCsc = calcRsCsc(AH2Params[2], AH2Params[3], AH2Params[4]);
    result[5] = (int) ((rsCsc & 0x00FF0000) >> 16);
    result[6] = (int) ((rsCsc & 0x0000FF00) >> 8);
    result[7] = (int) (rsCsc & 0x000000FF);

    return result;
  }

  private static int getRandomByte() { // byte is signed in Java
    // Returns 0 to 255 inclusive, because Math.random stays below 1.0 and so the product stays
    // below 256.
    return (int) Math.floor(Math.random() * 256);
  }

}
