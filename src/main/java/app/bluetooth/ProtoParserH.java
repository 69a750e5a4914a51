package app.bluetooth;

import com.google.protobuf.fa;

final class ProtoParserH implements fa.b_2<BleProto.ReplyType> {
}
