/*
 * Stores the file descriptor in BleProto.descriptor when protobuf assigns descriptors; returning
 * null adds no extension registry.
 */
package app.bluetooth;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class ProtoRegistryLoader implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
   @Override
   public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fd) {
      BleProto.descriptor = fd;
      return null;
   }
}
