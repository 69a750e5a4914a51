/*
 * Resolves wire numbers to BleProto.DataType constants by delegating to its forNumber lookup.
 */
package app.bluetooth;

import com.google.protobuf.Internal;

final class DataTypeValueMap implements Internal.EnumLiteMap<BleProto.DataType> {
   @Override
   public BleProto.DataType findValueByNumber(int number) {
      return BleProto.DataType.forNumber(number);
   }
}
