/*
 * Wraps a WEngine-driven SIP stack for audio calls through static methods. start brings the engine
 * up, writes proxy, realm and identity settings that point at WNetworkUtil.IP, commits them and
 * registers. stop shuts the engine down, and call and answer each set CurSession to the session
 * they handle. The mStarted flag makes start and stop ignore repeated calls.
 */
package com.wt.tutor.audio;

import com.wt.tutor.mobile.WNetworkUtil;

import org.doubango.ngn.media.NgnMediaType;
import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.sip.NgnAVSession;
import org.doubango.ngn.sip.NgnSipStack;
import org.doubango.ngn.utils.NgnConfigurationEntry;
import org.doubango.ngn.utils.NgnUriUtils;

public class WAudioUtil {
	/**
	 * Set once registration is attempted and cleared by stop; a second start returns false until
	 * stop runs.
	 */
	private static boolean mStarted;
	private static NgnAVSession CurSession;
	
	public static boolean start(String userName, String password) {
		if (mStarted) {
			return false;
		}
		boolean ret = WEngine.getInstance().start();
		if (!ret) {
			return false;
		}
		
		WEngine.getInstance().getConfigurationService().putString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, WNetworkUtil.IP);
		WEngine.getInstance().getConfigurationService().putString(NgnConfigurationEntry.NETWORK_REALM, WNetworkUtil.IP);
		// The public identity is built from the user name and server address, e.g. user "alice"
		// gives "sip:alice@" followed by WNetworkUtil.IP.
		WEngine.getInstance().getConfigurationService().putString(NgnConfigurationEntry.IDENTITY_IMPU, String.format("sip:%s@%s", userName, WNetworkUtil.IP));
		WEngine.getInstance().getConfigurationService().putString(NgnConfigurationEntry.IDENTITY_DISPLAY_NAME, userName);
		WEngine.getInstance().getConfigurationService().putString(NgnConfigurationEntry.IDENTITY_IMPI, userName);
		WEngine.getInstance().getConfigurationService().putString(NgnConfigurationEntry.IDENTITY_PASSWORD, password);
		ret = WEngine.getInstance().getConfigurationService().commit();
		if (!ret) {
			return false;
		}

		// Registration runs only after commit succeeded, and mStarted becomes true even if
		// register returns false.
		ret = WEngine.getInstance().getSipService().register(WApplication.getInstance());
		mStarted = true;
		return ret;
	}
	public static void stop(boolean isByOut) {
		if (!mStarted) {
			return;
		}
		mStarted = false;
		WEngine.getInstance().stop();
	}
	public static void answer(NgnAVSession session) {
		CurSession = session;
		
		CurSession.acceptCall();
	}
	public static boolean call(String phoneNumber) {
		WEngine engine = (WEngine)WEngine.getInstance();
        final INgnSipService sipService = engine.getSipService();
        final INgnConfigurationService configurationService = engine.getConfigurationService();
		  
        final String validUri = NgnUriUtils.makeValidSipUri(phoneNumber);
        if (validUri == null) {
            return false;
        } 
        
        String remoteUri = validUri;
        // A tel: URI is resolved through ENUM against the configured domain, which defaults to
        // "e164.org"; if the stack, the number or the lookup yields null, the tel: URI is dialed
        // unchanged.
        if (remoteUri.startsWith("tel:")) {
        	final NgnSipStack sipStack = sipService.getSipStack();
        	if (sipStack != null){
        		final String e164PhoneNumber = NgnUriUtils.getValidPhoneNumber(remoteUri);
        		if (e164PhoneNumber != null){
        			final String enumDomain = configurationService.getString(NgnConfigurationEntry.GENERAL_ENUM_DOMAIN, "e164.org");
        			String sipUri = sipStack.dnsENUM("E2U+SIP", e164PhoneNumber, enumDomain);
        			if (sipUri != null){
        				remoteUri = sipUri;
        			}
        		}
        	}
        }
        
        final NgnAVSession avSession = NgnAVSession.createOutgoingSession(sipService.getSipStack(), NgnMediaType.Audio);
        avSession.setRemotePartyUri(remoteUri);
        // Any other active call is put on hold before the new one dials.
        NgnAVSession first = NgnAVSession.getFirstActiveCallAndNot(avSession.getId());
        if(first != null){
        	first.holdCall();
        }
        CurSession = avSession;
        return avSession.makeCall(remoteUri);
	}

}
