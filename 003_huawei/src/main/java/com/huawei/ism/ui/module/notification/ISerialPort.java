package com.huawei.ism.ui.module.notification;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serial port abstraction. init opens the named port, and the stream getters are expected to be
 * called after it.
 */
public interface ISerialPort
{
    public InputStream getInputStream() throws IOException;
    
    public OutputStream getOutputStream() throws IOException;
    
    public void close();
    
    /**
     * 
     * @param baudRate
     *                      波特率
     * @param dataBits
     *                      (int) 一个字符根据标准实际的数据位长度。SerialPort.DATABITS_7位 或
     *                      SerialPort.DATABITS_8位
     * @param stopBits
     *                      (int) 一个字符根据标准实际停止的位数。SerialPort.STOPBITS_1 , SerialPort
     *                      .STOPBITS_2 or SerialPort.STOPBITS_1_5位
     * @param parity
     *                      (int) 校验位。SerialPort.PARITY_NONE(0), SerialPort.PARITY_ODD(1),
     *                      SerialPort.PARITY_EVEN(2), SerialPort.PARITY_MARK(3) or
     *                      SerialPort.PARITY_SPACE(4).
     */
    public void setSerialPortParams(int baudRate, int dataBits, int stopBits,
            int parity) throws Throwable;
    
    /**
     * timeout is the wait for acquiring the port; owner names the claimant.
     */
    public void init(String portName, String owner, int timeout)
            throws Throwable;
}
