package com.dradara.crypto;

import com.dradara.util.KBResourceBundle;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * CryptographicEngine class is core of all algorithms, implements algorithms's common functionalities.
 * Does work with a CoreAlgorithnInterface given in constructor.
 * Only generic form of CoreAlgorithmInterface is known, so it doesn't know if the Core Algorithm is symmetric
 * (or pub/priv key pair)
 */
public class CryptographicEngine implements ICryptographicInterface {
    protected Object encriptionKey;
    protected Object decriptionKey;
    private byte[] kb_en= {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    private byte[] kb_de= {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    protected byte[] message;
    protected byte[] enc;
    protected byte[] dec;
    protected byte[] checksummedEncrypt;
    protected byte[] checksummedDecrypt;
    protected final static int KEYSIZE=16;
    byte[] buf;
    int length=1024;
    public ICoreAlgorithmInterface core;
    protected byte[] checkCounter;
    protected byte[] checkCounter2;

    private final BigInteger ONE=new BigInteger("1");
    private final BigInteger NULL=new BigInteger("0");


    //CONSTRUCTOR

    /**
     * Constructor of CryptographicEngine from core algorithm and a key. It can throw InvalidKeyExceprtion if the given key is invalid.
     *
     * @param core,key
     * @throws InvalidKeyException
     */
    public CryptographicEngine(ICoreAlgorithmInterface core, Object key) throws InvalidKeyException {

        this.core=core;
        encriptionKey=key;
        decriptionKey=key;
        
        if (key == null ) {
        	System.out.println("exception thrown: invalid key");
    	    throw new InvalidKeyException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("INVALID_KEY"));        	
        }
        
        Object[] sk = null;
        try{   // a key of the wrong type is reported as an invalid key, not as a cast error
        	sk = (Object[])key; 
        }
        catch (Exception e) {
    	   throw new InvalidKeyException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("INVALID_KEY"));        	
        }
        int[] sBox = (int[])sk[0];
        int[] sKey = (int[])sk[1];
        
        if (!( sBox.length == 1024 && sBox != null && sKey.length != 0 && sKey != null)) {
        	System.out.println("exception thrown: invalid key");
    	    throw new InvalidKeyException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("INVALID_KEY"));        	
        }
    }


    //CHECKSUM

    /**
     * returns the first four bytes of an byte array
     *
     * @param in
     * @return first four bytes of in
     */
    protected byte[] getChecksum(byte[] in) {
        byte[] result=new byte[4];
        for (int i=0;i<4;i++) {
            result[i]=in[i];
        }
        return result;
    }



    /**
      * Add checksum to the beginning of input, checksum is the first four bytes, it is calculated by CRC32, and result
      * of it put to the beginning of in.<br>
      * input can't be empty!!
      * @param in
      * @return modified input, with four bytes long checksum at the beginning
      * @throws CryptographicException
      */
    protected byte[] countCheckSum(byte[] in) throws CryptographicException {

        int n=0;
        CRC32 chksum=null;
        long tmpresult=0;

        try {

        chksum=new CRC32();
        chksum.reset();

        chksum.update(in,4,in.length-4);//checksum of everything after the first four bytes
        tmpresult=chksum.getValue();
        //results long, but we need four bytes => byte[4]
        for (n=0;n<4;n++) {
            in[3-n]=(byte)((tmpresult>>(n*8)) &0xFF);
        }

        return in;
        }
        catch (Exception e) {
            System.out.println("exception in countCheckSum: "+e.getMessage());
            System.out.println(e.getCause());
            System.out.println("inputs: \nn: "+n);
            System.out.println("chksum: "+chksum);
            System.out.println("tmpresult: "+tmpresult);
            System.out.println("in: ");
            throw new CryptographicException(e.getMessage());
        }
    }

    /**
      * This method checks input if it is correct in checksum.<br>
      * Input can't be empty!!
      * @param in
      * @return false, if checksum is not correct, otherwise true
      * @throws CryptographicException if the input is too short
      */
    protected boolean isChkSumCorrect(byte[] in) throws CryptographicException{

        checksummedDecrypt=in;
        boolean returnWith=myEqual(getChecksum(getToBeEncrypted(in)),getChecksum(countCheckSum(getToBeEncrypted(in))));

        return returnWith;
    }

    /**
    *It compares to inputs byte by byte.<br>
    *if the lengths differ it returns false.
    *@param in1,in2
    *@return boolean
    *@see isChkSumCorrect
    */
    private boolean myEqual(byte[] in1, byte[] in2) {

        if(in1.length != in2.length) {
            System.out.println("     ****in myEqual: lenght aren't the same");
            return false;
        }
        else {
            for (int i=0; i < in1.length; i++) {
                if (in1[i] != in2[i]) {
                    return false;
                }
            }
        }
        return true;
    }

    //KEYS

    /**
     * Sets actual key which will be used for encryption
     * @param in
     * @throws InvalidKeyException
     */
    @Override
    public void setEncriptionKey(byte[] in) throws InvalidKeyException{
        try{
            encriptionKey = core.makeKey(in);
            kb_en=in;
        }catch(InvalidKeyException ex){
            throw new InvalidKeyException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("INVALID_ENC_KEY"));
        }
    }
    /** Sets actual key which will be used for decryption
     *
     * @param in
     * @throws InvalidKeyException
     */
    @Override
    public void setDecriptionKey(byte[] in) throws InvalidKeyException{
        try{
            decriptionKey =  core.makeKey(in);
            kb_de=in;
        }catch(InvalidKeyException ex){
            throw new InvalidKeyException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("INVALID_DEC_KEY"));
        }

    }
    /**
     * <tt>getEncriptionKey</tt> gets the encription key as byte array
     *
     * @return <i>byte []</i> byte array of the key
     */
    @Override
    public byte[] getEncriptionKey(){
        return kb_en;
    }
    /**
     * <tt>getDecriptionKey</tt> gets the decription key as byte array
     *
     * @return <i>byte[]</i> byte array of the key
     */
    @Override
    public byte[] getDecriptionKey(){

        return kb_de;
    }
    /**
      * returns a random key as byte sequence of KEYSIZE bytes
      */
    @Override
    public byte[] generateKey(){
        return generateKeyStatic();
    }
    /**
      * It is just to be able to use generateKey() without instance of CryptographicEngine.
      */
    protected static byte[] generateKeyStatic() {
        SecureRandom rand=new SecureRandom();;
        byte[] cucc=new byte[KEYSIZE];
        rand.nextBytes(cucc);
        byte[] result=new byte[KEYSIZE];
        int c;

        rand.nextBytes(cucc);
        result[0]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[1]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[2]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[3]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[4]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[5]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[6]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[7]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[8]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[9]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[10]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[11]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[12]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[13]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[14]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];
        rand.nextBytes(cucc);
        result[15]=cucc[c=Math.abs(rand.nextInt() % KEYSIZE)];

        return result;
    }
    /**
     * simply copy in1's elements in2, between["0","length"), if in2 shorter we use it's length
     * 1st parameter is source
     * @param in1,in2
     */
    protected void arrayCopy(byte[] in1,byte[] in2) {
        int length1=Math.min(in1.length, in2.length);
        for (int i=0; i < length1; i++) {
            in2[i]=in1[i];
        }

    }


    //base algorithm functions
    /**
     * prints the bytes of in, separated by spaces
     * */
    public synchronized static void smartPrint(byte[] in) {
        for (int i=0; i < in.length; i++) {
            System.out.print(" ");
            System.out.print(in[i]);
        }
        System.out.println("");
    }
    public synchronized void myPrint(String s) {
        System.out.println(s);
    }
    /**
     * <tt>encrypt</tt> encrypts a plaintext <i>b</i> with the encriptionKey.
     * The first four bytes are left unencrypted.
     * @param <i>b</i> bytearray to be encripted.
     * @return <i>byte[]</i> encripted bytearray
     */
    @Override
    public byte[] encrypt(byte[] in) throws CryptographicException {

        if (in==null || in.length < 12) {
             throw new CryptographicException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("INVALID_DATA"));
        }
        byte[] nonEncryptedPart=getNonEncryptedPart(in);
        in=countCheckSum(getToBeEncrypted(in));//add checksum to be encrypted part
        byte[] counter=new byte[KEYSIZE];
        byte[] localIn={32};
        int trunklength=in.length/KEYSIZE;
        int length1;
        if (in.length % KEYSIZE != 0) {
            length1=trunklength+1;
        } else {
            length1=trunklength;
        }
        byte[] result=new byte[length1*KEYSIZE];
        byte[] ct;
        boolean isShorter=false;

        //------------------algorithm-------------------

        if (in.length < KEYSIZE) {//if length is shorter than KEYSIZE, It will append random bytes till KEYSIZE
            isShorter=true;
            byte[] bigBlock=new byte[KEYSIZE];
            bigBlock=generateKeyStatic();
            for (int i=0; i < Math.min(KEYSIZE, in.length); i++) {
                bigBlock[i]=in[i];
            }
            counter=core.blockEncrypt(bigBlock, 0, encriptionKey);
        } else {
            counter=core.blockEncrypt(in, 0, encriptionKey);
        }

        int k;
        for (k=0; k < KEYSIZE; k++) {
            result[k]=counter[k];
        }
        for (int i=1; i < length1-1; i++) {
        		//every plaintext trunk will be xored with the counter
        		localIn = xor(arrayCut(in,i*KEYSIZE,KEYSIZE), counter);
            ct=core.blockEncrypt(localIn, 0, encriptionKey);
            for (k=0; k < KEYSIZE; k++) {
                result[KEYSIZE*i+k]=ct[k];
            }
            counter=newIncrement(counter);
        }

        if (in.length % KEYSIZE != 0 && !isShorter) {
            byte[] remain=new byte[KEYSIZE];
            remain=generateKeyStatic();
            for (int i=0; i < in.length % KEYSIZE; i++) {
                remain[i]=in[trunklength*KEYSIZE+i];
            }
            remain=xor(remain, counter);
            remain=core.blockEncrypt(remain, 0, encriptionKey);
            for (int j=0; j < KEYSIZE; j++) {
                result[trunklength*KEYSIZE+j]=remain[j];
            }
        } else if (!isShorter && trunklength > 1) {
            byte[] remain=new byte[KEYSIZE];
            for (int i=0; i < KEYSIZE; i++) {
                remain[i]=in[(trunklength-1)*KEYSIZE+i];
            }
            remain=xor(remain, counter);
            remain=core.blockEncrypt(remain, 0, encriptionKey);
            for (int j=0; j < KEYSIZE; j++) {
                result[(trunklength-1)*KEYSIZE+j]=remain[j];
            }
        }

        result=arrayConcat(nonEncryptedPart,result);

        return result;
    }

    /**
     * <tt>decript</tt> decrypts a cryptotext <i>b</i> with the decriptionKey.
     *
     * @param <i>b</i> bytarray to be decrypted.
     * @return <i>byte[]</i> decrypted bytearray
     */
    @Override
    public byte[] decrypt(byte[] in) throws CryptographicException {

        System.out.print("decrypt input: ");
        if (in==null || in.length < 12) {
             throw new CryptographicException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("INVALID_DATA"));
        }
        for (int i=0; i<in.length; i++){
            System.out.print(" "+in[i]);
        }
        System.out.println("");

        //short inputs are padded with zeros to 20 bytes
        if (in.length<20){
        	byte[] newIn = new byte[20];
        	Arrays.fill(newIn, (byte)0);
        	for(int i=0; i < in.length; i++){
        		newIn[i] = in[i];
        	}
        	in = newIn;
        	System.out.println("    ****in decrypt: decrypt input is shorter than "+KEYSIZE+", extended w/ 0s: ");
		smartPrint(in);
        }

        byte[] counter;
        int length1;
        byte[] result;

            counter=new byte[KEYSIZE];

            byte[] nonEncryptedPart=getNonEncryptedPart(in);
            in=getToBeEncrypted(in);
            length1=in.length % KEYSIZE != 0 ? (in.length/KEYSIZE)+1 : (in.length/KEYSIZE);

        result=new byte[length1*KEYSIZE];
            //---------algorithm------------


            byte[]pt;
            counter=arrayCut(in, 0, KEYSIZE);

            checkCounter2=new byte[KEYSIZE];
            arrayCopy(counter,checkCounter2);
            int k;
            pt=core.blockDecrypt(in, 0, decriptionKey);
            for (k=0; k < KEYSIZE; k++) {
                result[k]=pt[k];
            }
            for (int i=1; i < length1; i++) {
            	 System.out.print("o");
            	byte[] ct =arrayCut(in,i*KEYSIZE,KEYSIZE);
            	if(ct.length<KEYSIZE){
            		//a short last block is padded with spaces
            		int rem=KEYSIZE-ct.length;
            		byte[] remain=new byte[rem];
            		Arrays.fill(remain, (byte)32);
            		ct=arrayConcat(ct,remain);
            	}
                ct=core.blockDecrypt(ct, 0, decriptionKey);
                //the decrypted block will be xored with the counter
                byte[] localOut=xor(ct,counter);
                for (k=0; k < KEYSIZE; k++) {
                    result[KEYSIZE*i+k]=localOut[k];

                }
                counter=newIncrement(counter);
                checkCounter2=arrayConcat(checkCounter2,counter);
            }
            int newlength=length1*KEYSIZE;
            byte[] checkSum=getChecksum(result);
            //data length stored in bytes 6 and 7, big-endian
            newlength=((((result[6] & 0xFF) << 8) + (result[7] & 0xFF)));
        byte[] newresult=null;
        if(!( newlength<=1023 && (Math.abs(newlength-length1*KEYSIZE)<=23) ) ){
        	throw new CryptographicException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("INVALID_DATA"));
        }
            try{
                newresult = new byte[newlength+8];
            }
            catch (Exception e) {
                throw new CryptographicException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("INVALID_DATA"));
            }
            if(newlength!=length1*KEYSIZE){
                try{
                    for(int i=0;i<newresult.length;i++){
                        newresult[i]=result[i];
                    }
                }
                catch (Exception e) {
                    throw new CryptographicException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("INVALID_DATA"));
                }

            newresult=arrayConcat(nonEncryptedPart,newresult);
            boolean isCheckOk=isChkSumCorrect(newresult);
            if (isCheckOk==true){
                return newresult;
            }
            else{
              throw new ChecksumException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("CHECKSUM_ERROR"));
            }
            }
            else{
                result=arrayConcat(nonEncryptedPart,result);
                boolean isCheckOk=isChkSumCorrect(result);
                if (isCheckOk==true){
                    return result;
                }
                else{
                    throw new ChecksumException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("CHECKSUM_ERROR"));
                }
            }
    }

    /**
     * <tt>xor</tt> xors two byte array and return  the result
     * the result is written into the first parameter.
     * @param <i> in1</i> and <i>in2</i> bytarray to be xored
     * @return <i>byte[]</i> in1, xored with in2
     */
    protected byte[] xor(byte[] in1, byte[] in2)throws CryptographicException{
        if(in1.length != in2.length) {
            throw new CryptographicException(KBResourceBundle.getBundle("com/dradara/crypto/CryptoProperties").getString("XOR_ERROR")+" length in1: "+in1.length+" ,length in2:  "+in2.length);
        }
        for (int i=0; i < in1.length; i++) {
            in1[i]=(byte)(in1[i]^in2[i]);
        }
        return in1;
    }

    /**
     * arrayCut(inArray,index,length) cuts a subsequence of inArray. index is the index of the first element,
     * and the length of subsequence is length (or less, if inArray is too short).
     * @return cut subsequence
     * */
    protected byte[] arrayCut(byte[] inArray, int index,int length)throws CryptographicException{
        byte[] result = new byte[length];

        try{
            int remain=inArray.length-index;
            if(remain<length){
                System.out.println(" bad arrayCut input, it's too short, length: "+length+" , inArray length: "+inArray.length+" , index: "+index);
                length=remain;
                byte[] temp = new byte[length];
                result=temp;
            }
            for(int i=0;i<length;i++){
                result[i]=inArray[index+i];
            }
            return result;
        }
        catch (Exception e) {
            System.out.println("exception in arrayCut: "+e.getMessage());
            System.out.println(e.getCause());
            System.out.println("inputs: \ninArray: ");
            printArray(inArray);
            System.out.println("index: "+index+" , length: "+length);
            e.printStackTrace();
            throw new CryptographicException("exception in arrayConcat"+e.getMessage());
        }
    }

    /**
     * simply prints all characters of the input
     * */
    public static void printArray(byte[] in) {
        try{
        for (int i=0; i < in.length; i++) {
            System.out.print("  #"+i+" : "+((char)in[i])+" ("+in[i]+")");
        }
        System.out.print("    ,printArray: in.length: "+in.length);
        }
        catch (Exception e) {
            System.out.println("exception in printArray: "+e.getMessage());
            System.out.println(e.getCause());
            if(in.equals(null)){
                System.out.println("input is null");
            }
            System.out.println("input: in, in.length: "+in.length);
            e.printStackTrace();
        }
    }

/**
 * gets the part of input which will be encrypted: from the fifth byte till the end.
 * @param in
 * @return to be encrypted part
 */
    protected byte[] getToBeEncrypted(byte[] in)throws CryptographicException{
        if(in.length<4){
            System.out.println("bad getToBeEncrypted input, too short");
            throw new CryptographicException("getToBeEncrypted input shorter than four, invalid message");
        }
        byte[] result = new byte [in.length-4];
        for(int i=0;i<(in.length-4);i++){
            result[i]=in[i+4];
        }
        return result;
    }


    /**
     * retunrs the first four bytes of the in
     * @param in
     * @return first four bytes
     */
    protected byte[] getNonEncryptedPart(byte[] in)throws CryptographicException{
        if(in.length<4){
            System.out.println("bad getNonEncryptedPart input, it is too short, length: "+in.length);
            throw new CryptographicException("bad getNonEncryptedPart input");
        }
        else{
            byte[]result= new byte[4];
            for(int i=0;i<4;i++){
                result[i]=in[i];
            }

            return result;
        }
    }


    /**
     * in input every " " (space) from the end are omitted till first non space.
     */
    protected byte[] truncateSpaces(byte[] in){
        int newlength=in.length;
        System.out.print ("truncateSpaces: newlength: ");
        for (int i=in.length-1; i>=0; i--){
            if(in[i] != 32){
                System.out.print(newlength);
                break;
            }
            else{
                newlength--;
                System.out.print (" "+newlength+" ");
            }
        }

        byte[] result;
        result = new byte[newlength];
        for (int j=0; j < newlength; j++) {
            result[j] = in[j];
        }
        return result;
    }
	/**Concat the two byte arrays (data = in1 + in2), null inputs count as empty
	 * @param <i> in1</i> and <i>in2</i> bytarray to be concatenated
	 * @return arrayConcat 
	 */
    protected static byte[] arrayConcat(byte[] in1, byte[] in2) {
        int length = (in1==null ? 0 : in1.length) + (in2==null ? 0 : in2.length);
        byte[] retData = new byte[length];
        int index = 0;

        if (in1 != null) {
        		for (int i=0; i<in1.length; i++) {
        			retData[index++] = in1[i];
        		}
        }
        if (in2 != null) {
        		for (int i=0; i<in2.length;i++){
    				retData[index++]=in2[i];
    	    	}
        }
        return retData;
    }

    /**
     * Compare lengths and the individual bytes one by one
     * @param First array to be compared
     * @param Second array to be compared
     * @return true if identical, false otherwize
     */
    protected boolean arrayCompare (byte[] in1, byte[] in2) {
        if (in1.length != in2.length)
        return false;
        for (int i=0;  i<in1.length; i++) {
        		if (in1[i] != in2[i]) {
        			return false;
        		}
        }
        return true;
    }
	/**
	 *  increase the counter with 1 (with preservation of the leading zeros
	 *  @param byte[] in: to be incremented
	 *  @return result: the incremented counter
	 */

    protected byte[] newIncrement(byte[] in){
        BigInteger big=new BigInteger(in);
        int length1=in.length;
        int numberOfLeadingZeros=0;

        for (int i=0;i<length1;i++){//counting the number of leading zeros
            if (in[i]!=(byte)0){
                break;
            }
            numberOfLeadingZeros++;
        }

        big = big.add(ONE);

        //leading zeros could be cut off do to the creation of a new BigInteger
        if (length1 != big.toByteArray().length){
            big.multiply(NULL);
        }

        //right-align the incremented byte[] into the original length, filled with the sign.
        byte[] bytes=big.toByteArray();
        byte[] temp= new byte[length1];
        Arrays.fill(temp, big.signum()<0 ? (byte)-1 : (byte)0);
        int n=Math.min(length1, bytes.length);
        System.arraycopy(bytes, bytes.length-n, temp, length1-n, n);
        in=temp;

        return in;
    }

}
