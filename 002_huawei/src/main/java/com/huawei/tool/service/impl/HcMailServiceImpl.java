/*
 * Manages mail settings records through HcMailInfoDAOImpl and sends a report by mail using the
 * first stored setting. sendEmail fetches the settings through the hcMailService Spring bean and
 * decrypts the stored password with AES128. It then builds a SimpleMailSender from server, sender,
 * user, SSL flag and port, attaches the report file, and sends it to every comma-separated
 * recipient.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.mail.SimpleMail;
import com.huawei.tool.common.mail.SimpleMailSender;
import com.huawei.tool.dao.impl.HcMailInfoDAOImpl;
import com.huawei.tool.entities.healthcheck.HcMailInfo;
import com.huawei.tool.service.HcMailService;

import java.util.Arrays;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

import org.apache.log4j.Logger;

public class HcMailServiceImpl implements HcMailService
{
    private HcMailInfoDAOImpl hcMailInfoDAO;
    
    private static final Logger LOGGER = Logger.getLogger(HcMailServiceImpl.class);
    
    public void setHcMailInfoDAO(HcMailInfoDAOImpl hcMailInfoDAO)
    {
        this.hcMailInfoDAO = hcMailInfoDAO;
    }
    
    @Override
    public boolean addMailInfo(HcMailInfo mailInfo)
    {
        return hcMailInfoDAO.insert(mailInfo);
    }
    
    @Override
    public HcMailInfo getMailInfoByTasking(Long taskingID)
    {
        HcMailInfo mailinfo = new HcMailInfo();
        mailinfo.setTaskingId(taskingID);
        // Returns the first record the DAO finds for this tasking id; the query must match at
        // least one row.
        return hcMailInfoDAO.getMailList(mailinfo).get(0);
    }
    
    @Override
    public List<HcMailInfo> queryAllMailInfo()
    {
        // Queries with an HcMailInfo that has no fields set.
        HcMailInfo hcMailInfo = new HcMailInfo();
        return hcMailInfoDAO.getMailList(hcMailInfo);
    }
    
    @Override
    public boolean updateMailInfo(HcMailInfo hcMailInfo)
    {
        return hcMailInfoDAO.update(hcMailInfo);
    }
    
    @Override
    public boolean deleteEmail(HcMailInfo hcMailInfo)
    {
        return hcMailInfoDAO.delete(hcMailInfo);
    }
    
    @Override
    public boolean sendEmail(String reportPath, String subject, String content)
    {
        HcMailService hcMailService = (HcMailService) SpringHelper.getBean("hcMailService");
        List<HcMailInfo> hcMailInfoList = hcMailService.queryAllMailInfo();
        // With no stored setting, no mail is sent and false is returned.
        if (hcMailInfoList != null && hcMailInfoList.size() > 0)
        {
            HcMailInfo hcMailInfo = hcMailInfoList.get(0);
            List<String> recipients = Arrays.asList(hcMailInfo.getToAddr().split(","));
            // Each failure, whether an interrupt, a bad address, a messaging error or anything
            // else, is logged and reported as false; true means send returned without throwing.
            try
            {
                // A null stored password stays null rather than being decrypted.
                String pass = hcMailInfo.getUserPwd() == null ? null : AES128.dencrytorAesNew(hcMailInfo.getUserPwd());
                
                SimpleMailSender serviceSms = new SimpleMailSender(hcMailInfo.getMailServer(),
                    hcMailInfo.getFromAddr(),
                    hcMailInfo.getUserName(),
                    pass,
                    hcMailInfo.getEnableSsl(),
                    hcMailInfo.getSslPort());
                
                SimpleMail smail = new SimpleMail();
                smail.setSubject(subject);
                smail.setContent(content);
                smail.attachfile(reportPath);
                serviceSms.send(recipients, smail);
                
                return true;
            }
            catch (InterruptedException e1)
            {
                LOGGER.error("generateTaskReport interrupt");
                return false;
            }
            catch (AddressException e)
            {
                LOGGER.error("send address error");
                return false;
            }
            catch (MessagingException e)
            {
                LOGGER.error("send message error");
                return false;
            }
            catch (Exception e)
            {
                // 捕获其它错误，打印到日志中
                LOGGER.error("init SimpleMailSender error, exception:", e);
                return false;
                
            }
            
        }
        return false;
    }
    
    @Override
    public boolean updateMailInfo(List<HcMailInfo> hcMailInfoList)
    {
        return hcMailInfoDAO.batchSaveOrUpdate(hcMailInfoList);
    }
}
