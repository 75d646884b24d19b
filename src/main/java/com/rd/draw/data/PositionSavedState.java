/*
 * Saved view state that carries three ints, n, o and p, alongside the parent state through a
 * Parcel; CREATOR lets Android rebuild it through the private Parcel constructor.
 */
package com.rd.draw.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class PositionSavedState extends View.BaseSavedState {
  public static final Parcelable.Creator<PositionSavedState> CREATOR =
      new Parcelable.Creator<PositionSavedState>() {
         @Override
         public PositionSavedState createFromParcel(Parcel source) {
            return new PositionSavedState(source);
         }

         @Override
         public PositionSavedState[] newArray(int size) {
            return new PositionSavedState[size];
         }
      };

   public int n;
   public int o;
   public int p;

   public PositionSavedState(Parcelable superState) {
      super(superState);
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      // These are written after the superclass state in the order n, o, p; the Parcel constructor
      // must read them in exactly this order or the values land in the wrong fields.
      dest.writeInt(this.n);
      dest.writeInt(this.o);
      dest.writeInt(this.p);
   }

   private PositionSavedState(Parcel input) {
      super(input);
      this.n = input.readInt();
      this.o = input.readInt();
      this.p = input.readInt();
   }
}
