/*
 * Holds the shared state of an ad handler and builds its load request. load builds a LoadRequest
 * from adConfig and the version name held by adSource. It may store the caller's listener on
 * adHolder, and then it hands the request to the subclass's performLoad. adHolder must be set to
 * an AdHolderAbstract before load runs, and the type of adSource must match adType.
 */
package ads.scar;

import adrequest.RequestConfig;

import adsapi.LoadRequest;

import adversion.VersionInfo;

import app.bridge.CallbackAdapter;

import dispatch.SwitchCallback;

import holders.ItemHolder;

import scaradapter.AdMetadata;
import scaradapter.LoadListener;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseAdHandler
{
    /**
     * AdLoadCallback sets this to the loaded ad, and show() reads it. While it is null, show()
     * reports an error instead of showing.
     */
    public Object loadCallbackHolder;
    /**
     * The holder matching the subclass. It is cast by load, performLoad and show, so its type must
     * fit adType.
     */
    public Object adHolder;
    public final com.unity3d.scar.adapter.common.c_2 adListener;
    public final AdMetadata adConfig;
    public final Context context;
    public final Object adSource;
    /**
     * 0 means adSource is a SwitchCallback, and any other value means an ItemHolder. Both branches
     * then build the same kind of request.
     */
    public final int adType;

    public BaseAdHandler(Context context, AdMetadata adConfig, Object adSource, com.unity3d.scar.adapter.common.c_2 adBridgeListener, int adType)
    {
        this.adType = adType;
        this.context = context;
        this.adConfig = adConfig;
        this.adSource = adSource;
        this.adListener = adBridgeListener;
    }

    public final void load(LoadListener adUnityListener)
    {
        switch(this.adType)
        {
            case 0:
                AdMetadata adConfig = this.adConfig;
                // A null adString throws NullPointerException at isEmpty, so adConfig must always
                // carry at least an empty string.
                String string = adConfig.adString;
                SwitchCallback banner = (SwitchCallback) this.adSource;
                LoadRequest adRequest2;
                // An empty string gives a request with no adString, and a non-empty one sets it on
                // the builder. The two branches differ only in that one assignment.
                if(string.isEmpty())
                {
                    CallbackAdapter bridgeAdapter2 = new CallbackAdapter(1);
                    // The builder's agent is the name of the VersionInfo owned by the
                    // SwitchCallback source.
                    String serialNumber3 = ((VersionInfo) banner.owner).name;
                    RequestConfig gmsAdBuilder3 = (RequestConfig) bridgeAdapter2.target;
                    gmsAdBuilder3.agent = serialNumber3;
                    Bundle requestMetadata3 = new Bundle();
                    // Every request carries this fixed extra, whatever the adString.
                    requestMetadata3.putString("query_info_type", "requester_type_5");
                    bridgeAdapter2.putAdapterExtras(requestMetadata3);
                    adRequest2 = new LoadRequest(bridgeAdapter2);
                }
                else
                {
                    CallbackAdapter bridgeAdapter1 = new CallbackAdapter(1);
                    String serialNumber2 = ((VersionInfo) banner.owner).name;
                    RequestConfig gmsAdBuilder2 = (RequestConfig) bridgeAdapter1.target;
                    gmsAdBuilder2.agent = serialNumber2;
                    Bundle requestMetadata2 = new Bundle();
                    requestMetadata2.putString("query_info_type", "requester_type_5");
                    bridgeAdapter1.putAdapterExtras(requestMetadata2);
                    gmsAdBuilder2.adString = string;
                    adRequest2 = new LoadRequest(bridgeAdapter1);
                }

                AdHolderAbstract adHolderAbstract = (AdHolderAbstract) this.adHolder;
                // A null argument keeps any listener stored by an earlier load. It does not clear
                // it.
                if(adUnityListener != null)
                {
                    adHolderAbstract.listener = adUnityListener;
                }
                // Loading is left to the subclass, after the listener is stored.
                this.performLoad(adRequest2);
                break;
            default:
                AdMetadata adConfig2 = this.adConfig;
                String string2 = adConfig2.adString;
                ItemHolder interstitialHandlerHolder = (ItemHolder) this.adSource;
                LoadRequest adRequest1;
                if(string2.isEmpty())
                {
                    CallbackAdapter bridgeAdapter4 = new CallbackAdapter(1);
                    // For non-zero types, the version name comes from the ItemHolder's item
                    // instead.
                    String serialNumber1 = ((VersionInfo) interstitialHandlerHolder.item).name;
                    RequestConfig gmsAdBuilder1 = (RequestConfig) bridgeAdapter4.target;
                    gmsAdBuilder1.agent = serialNumber1;
                    Bundle requestMetadata1 = new Bundle();
                    requestMetadata1.putString("query_info_type", "requester_type_5");
                    bridgeAdapter4.putAdapterExtras(requestMetadata1);
                    adRequest1 = new LoadRequest(bridgeAdapter4);
                }
                else
                {
                    CallbackAdapter bridgeAdapter3 = new CallbackAdapter(1);
                    String serialNumber = ((VersionInfo) interstitialHandlerHolder.item).name;
                    RequestConfig gmsAdBuilder = (RequestConfig) bridgeAdapter3.target;
                    gmsAdBuilder.agent = serialNumber;
                    Bundle requestMetadata = new Bundle();
                    requestMetadata.putString("query_info_type", "requester_type_5");
                    bridgeAdapter3.putAdapterExtras(requestMetadata);
                    gmsAdBuilder.adString = string2;
                    adRequest1 = new LoadRequest(bridgeAdapter3);
                }

                AdHolderAbstract adHolderAbstract2 = (AdHolderAbstract) this.adHolder;
                if(adUnityListener != null)
                {
                    adHolderAbstract2.listener = adUnityListener;
                }
                this.performLoad(adRequest1);
                break;
        }
    }

    public abstract void performLoad(LoadRequest adRequest);
}
