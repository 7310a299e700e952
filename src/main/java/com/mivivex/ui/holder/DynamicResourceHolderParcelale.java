/*
 * Wraps a DynamicResourceHolder so it can be passed through an Android Parcel. writeToParcel
 * writes six string fields in a fixed order, and the Parcel constructor reads them back in the
 * same order into a new holder built with the Builder. CREATOR is the static factory Android uses
 * to rebuild instances.
 */
package com.mivivex.ui.holder;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicResourceHolderParcelale implements Parcelable {
	public static final Parcelable.Creator<DynamicResourceHolderParcelale> CREATOR = new Parcelable.Creator<DynamicResourceHolderParcelale>() {
		@Override
		public DynamicResourceHolderParcelale createFromParcel(Parcel in) {
			return new DynamicResourceHolderParcelale(in);
		}

		@Override
		public DynamicResourceHolderParcelale[] newArray(int size) {
			return new DynamicResourceHolderParcelale[size];
		}
	};
	private DynamicResourceHolder mHolder = null;
	
	public DynamicResourceHolderParcelale(DynamicResourceHolder holder){
		mHolder = holder ;
	}
	
	public DynamicResourceHolderParcelale(Parcel in){
		// The read order must match the write order in writeToParcel. isFromAd is not written, so
		// a rebuilt holder has it false.
		mHolder = new DynamicResourceHolder.Builder()
				.hrefUrl(in.readString())
				.id(in.readString())
				.img(in.readString())
				.smallTitle(in.readString())
				.type(in.readString())
				.title(in.readString())
				.build();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mHolder.getHrefUrl()) ;
		dest.writeString(mHolder.getId());
		dest.writeString(mHolder.getImg());
		dest.writeString(mHolder.getSmallTitle());
		dest.writeString(mHolder.getType());
		dest.writeString(mHolder.getTitle());
	}
	
	public DynamicResourceHolder DynamicResourceHolder(){
		return mHolder ;
	}
}
