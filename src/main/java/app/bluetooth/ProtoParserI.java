package app.bluetooth;

import com.google.protobuf.fa;

final class ProtoParserI implements fa.b_2<BleProto.StateType> {
}
