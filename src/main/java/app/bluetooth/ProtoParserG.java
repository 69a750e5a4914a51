package app.bluetooth;

import com.google.protobuf.fa;

final class ProtoParserG implements fa.b_2<BleProto.DataType> {
}
