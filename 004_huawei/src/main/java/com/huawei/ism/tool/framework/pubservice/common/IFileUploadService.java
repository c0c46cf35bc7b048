/*
 * File upload service: two ImageIcon labels and a call opening its dialog.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import javax.swing.ImageIcon;

/**文件上传接口
 * 
 * 
 *
 */
public interface IFileUploadService extends IPublicService {

	ImageIcon getLabel();

	ImageIcon getHavorLabel();

	void openServiceDialog();

}
