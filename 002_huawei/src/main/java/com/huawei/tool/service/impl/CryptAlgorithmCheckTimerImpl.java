/*
 * Checks on a timer whether the encryption mode chosen outside the application differs from the
 * mode stored through CncaServiceImpl, and switches it if so. When the modes differ, run() writes
 * the new mode, re-initializes KMC, updates the CMDB status and refreshes stored passwords through
 * DataWashService, in that order. When they match, processWhenCryptAlgSame may still re-register
 * the CMDB status and, for mode 2, start the hardware KMC path. A failed step logs and ends the
 * run, and any Exception is caught so it never leaves run().
 */
package com.huawei.tool.service.impl;

import com.huawei.secas.kmc.KmcInitialize;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.service.CncaService;
import com.huawei.tool.service.DataWashService;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CryptAlgorithmCheckTimerImpl extends TimerTask {

	private static final Logger LOGGER = LoggerFactory.getLogger(CryptAlgorithmCheckTimerImpl.class.getName());
	/**
	 * Mode value that triggers the extra hardware KMC check in processWhenCryptAlgSame; any other
	 * matching mode returns right after the registration step.
	 */
	private static final int CRYPT_ALGORITHM_SM_INDEX = 2;


	public void run() {
		try {
			LOGGER.info("start CryptAlgorithmCheck...");
			// -1 means no external mode could be resolved, so nothing is switched on this run.
			int cryptAlgorithmFromExternal = getCryptAlgorithmFromExternal();
			if (cryptAlgorithmFromExternal == -1) {
				LOGGER.warn("get cryptAlgorithmFromExternal is -1, no need switch CryptAlgorithm.");
				return;
			}
			LOGGER.info("cryptAlgorithmFromExternal:{}.", cryptAlgorithmFromExternal);
			int cryptAlgorithmFromFusionCare = CncaServiceImpl.readEncryptModel();
			if (cryptAlgorithmFromFusionCare == -1) {
				LOGGER.warn("readEncryptModel fail...");
				return;
			}

			if (processWhenCryptAlgSame(cryptAlgorithmFromExternal, cryptAlgorithmFromFusionCare)) {
				return;
			}

			LOGGER.info("cryptAlgorithm is changed. now is {}, new is {}.", cryptAlgorithmFromFusionCare,
					cryptAlgorithmFromExternal);
			// The mode is written before KMC is re-initialized; if the write fails, KMC, CMDB and
			// passwords are left untouched.
			if (!CncaServiceImpl.writeEncryptModel(cryptAlgorithmFromExternal)) {
				LOGGER.error("write model error!");
				return;
			}
			LOGGER.info("write cipher mode to app successfully.");

			KmcInitialize kmcIni = KmcInitialize.getInstance();
			if (kmcIni == null) {
				LOGGER.error("kmcIni is null.");
				return;
			}
			// A failed initialization is only logged, and the run still goes on to the CMDB update
			// and the password refresh.
			if (!kmcIni.initializeKmc()) {
				LOGGER.error("initializeKmcHW failed. wait 4 next time to initial...");
			}
			LOGGER.info("initializeKmc again finished.");

			// A CMDB failure is caught here on its own so that the password refresh below still
			// runs.
			try {
				CncaServiceImpl.changeCmdbStatus(cryptAlgorithmFromExternal);
			} catch (Exception ex) {
				LOGGER.error("change cmdb status error!");
			}
			dataWash4CryptAlg();

		} catch (Exception e) {
			LOGGER.error("CryptAlgorithmCheckTimerImpl catch unexpected exception", e);
		}
		LOGGER.info("end CryptAlgorithmCheck...");
	}

	/**
	 * Returns true when the modes are equal, which tells run() to stop, and false when a switch is
	 * needed. If registerFlag is false, the CMDB status is pushed again. For mode 2, if the
	 * hardware crypto API is not yet initialized, it tries initializeKmc4Hw and refreshes
	 * passwords only on success.
	 */
	private boolean processWhenCryptAlgSame(int cryptAlgorithmFromExternal, int cryptAlgorithmFromFusionCare) {
		if (cryptAlgorithmFromExternal != cryptAlgorithmFromFusionCare) {
			return false;
		}
		if (!CncaServiceImpl.registerFlag) {
			CncaServiceImpl.changeCmdbStatus(cryptAlgorithmFromExternal);
		}

		if (cryptAlgorithmFromExternal != CRYPT_ALGORITHM_SM_INDEX) {
			return true;
		}
		LOGGER.info("initializeKmc4Hw check...");
		if (KmcInitialize.getInstance().isCryptoAPIExInit(true)) {
			LOGGER.info("Kmc4Hw is already initialized...");
			return true;
		}

		if (KmcInitialize.getInstance().initializeKmc4Hw()) {
			LOGGER.info("initializeKmc4Hw successfully.");
			dataWash4CryptAlg();
		} else {
			LOGGER.info("initializeKmc4Hw failed.");
		}

		return true;
	}

	/**
	 * The result is only logged, so callers cannot tell whether the refresh succeeded.
	 */
	private void dataWash4CryptAlg() {
		DataWashService dataWashService = ContextUtils.getBean(DataWashService.class);
		boolean refreshResult = dataWashService.refreshPwd();
		if (refreshResult) {
			LOGGER.warn("refresh pwd success.");
		} else {
			LOGGER.error("refresh pwd error.");
		}
	}

	/**
	 * A mode that getCryptAlgorithmsByString maps from the app property wins over the CMDB mode
	 * unless that mapping is -1. Example: CMDB 1 and property maps to 2 gives 2; property maps to
	 * -1 gives 1. The result is -1 only when both sources give -1.
	 */
	private int getCryptAlgorithmFromExternal() {
		int cryptAlgorithmFromExternal;
		CncaService cncaService = ContextUtils.getBean(CncaService.class);
		int cryptAlgorithmFromCMDB = cncaService.getMode();

		String cryptographicAlgorithmFromHCSUD = CncaServiceImpl.readAppProperties("cryptographicAlgorithmFromHCSUD");
		LOGGER.info("cryptAlgorithmFromCMDB:{}, cryptographicAlgorithmFromHCSUD:{}", cryptAlgorithmFromCMDB,
				cryptographicAlgorithmFromHCSUD);
		int cipherModeFromHCSUD = cncaService.getCryptAlgorithmsByString(cryptographicAlgorithmFromHCSUD);
		if (cipherModeFromHCSUD == cryptAlgorithmFromCMDB) {
			cryptAlgorithmFromExternal = cryptAlgorithmFromCMDB;
		} else {
			if (cipherModeFromHCSUD != -1) {
				cryptAlgorithmFromExternal = cipherModeFromHCSUD;
			} else {
				cryptAlgorithmFromExternal = cryptAlgorithmFromCMDB;
			}
		}
		return cryptAlgorithmFromExternal;
	}
}
