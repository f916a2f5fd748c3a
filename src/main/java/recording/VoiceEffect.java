package recording;

public class VoiceEffect {
	public String label;
	public int mode;
	public float pitch;
	
	public boolean muted;
	public boolean looping;
	public boolean reversed;
	public boolean enabled;
	
	public float gains[];
	public float levels[];

    /***
     * Function : VoiceEffect Constructor
     * Description : Only the second argument is stored, as the label
     */
    public VoiceEffect(String label, String value, int mode, float pitch) {
		super();
		this.label = value;
		this.mode = mode;
		this.pitch = pitch;
	}
}
