/*
 * Holds one discovered cast device together with its mutable connection state and a flag saying
 * whether it came from a cache. Equality and hashing cover all three fields, so two wrappers of
 * the same device stop being equal once their states differ.
 */
package app.cast.devicelist;

import com.torsavia.cast.core.device.ConnectableDevice;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AvailableDevice {
   private final ConnectableDevice device;
   /**
    * This is the only mutable field. setStatus changes the result of equals and hashCode, so an
    * instance used as a hash key or set element should be taken out before its status changes.
    */
   private ConnectState status;
   private final boolean isCached;

   public AvailableDevice(ConnectableDevice device, ConnectState status, boolean isCached) {
      this.device = device;
      this.status = status;
      this.isCached = isCached;
   }

   // Applies the default value of every argument flagged in the mask
   public AvailableDevice(ConnectableDevice device, ConnectState status, boolean isCached, int defaultsMask, DefaultConstructorMarker marker) {
      // Bit value 2 selects IDLE for status and bit value 4 selects false for isCached; device has
      // no default. With mask 6, both incoming values are ignored.
      this(device, (defaultsMask & 2) != 0 ? ConnectState.IDLE : status, (defaultsMask & 4) != 0 ? false : isCached);
   }

   public final ConnectableDevice getDevice() {
      return this.device;
   }

   public final ConnectState getStatus() {
      return this.status;
   }

   public final boolean isCached() {
      return this.isCached;
   }

   public final void setStatus(ConnectState status) {
      this.status = status;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AvailableDevice)) {
         return false;
      } else {
         AvailableDevice that = (AvailableDevice) other;
         if (!Intrinsics.areEqual(this.device, that.device)) {
            return false;
         } else if (this.status != that.status) {
            return false;
         } else {
            return this.isCached == that.isCached;
         }
      }
   }

   @Override
   public int hashCode() {
      return (this.device.hashCode() * 31 + this.status.hashCode()) * 31 + Boolean.hashCode(this.isCached);
   }

   @Override
   public String toString() {
      return "AvailableDevice(device=" + this.device + ", status=" + this.status + ", isCached=" + this.isCached + ")";
   }
}
