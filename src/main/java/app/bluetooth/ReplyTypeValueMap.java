/*
 * Maps a wire number to its BleProto.ReplyType constant through ReplyType.forNumber.
 */
package app.bluetooth;

import com.google.protobuf.Internal;

final class ReplyTypeValueMap implements Internal.EnumLiteMap<BleProto.ReplyType> {
   @Override
   public BleProto.ReplyType findValueByNumber(int number) {
      return BleProto.ReplyType.forNumber(number);
   }
}
