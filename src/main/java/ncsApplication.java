/**
 * Interface ncsApplication defines the set of function ncs applications 
 * must have to be recognised as ncs application.
 */
public interface ncsApplication {
    /**
     * Every callback runs on the ncsAPI reader thread.
     */
    public void startingCallback();
    public void addMbrCallback();
    public void quitCallback();
    public void delMbrCallback();
    public void dataCallback(int user, int tag, byte[] data, int len);
}
