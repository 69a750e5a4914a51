/*
 * Maps a wire number to its BleProto.StateType constant through StateType.forNumber.
 */
package app.bluetooth;

import com.google.protobuf.Internal;

final class StateTypeValueMap implements Internal.EnumLiteMap<BleProto.StateType> {
   @Override
   public BleProto.StateType findValueByNumber(int number) {
      return BleProto.StateType.forNumber(number);
   }
}
